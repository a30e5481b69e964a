/*
 * Timer settings in group order 2; only fadeDuration and enabled are marked as options.
 */
package app.complication.model;

import app.complication.model.settings.SettingGroup;
import app.panel.serial.SettingItem;
import app.complication.model.settings.SettingOption;

@SettingGroup (orderIdx = 2)
public final class TimerConfig extends SettingItem
{
    public TimerConfig (String aSettings)
    {
    	// Field initializers run before this body, so any value deserialize sets overrides a
    	// default, and fields it leaves alone keep theirs.
    	deserialize (aSettings);
    }

	@SettingOption (orderIdx = 1)
	public int fadeDuration = 400;
    public int width = 400;
    public int height = 50;
    public int padding = 50;
    public float scale = 4;

    @SettingOption (orderIdx = 2)
    public boolean enabled;
}
