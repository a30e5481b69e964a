/*
 * SettingItem holding two flags, a count and a label; the empty constructor leaves them false,
 * false, 0 and null.
 */
package app.complication.model;

import app.panel.serial.SettingItem;

public final class ConfigFlags extends SettingItem
{
	public ConfigFlags (boolean aEnabled, boolean aVisible, int aCount, String aLabel)
	{
		enabled = aEnabled;
		visible = aVisible;
		count = aCount;
		label = aLabel;
	}

	public ConfigFlags ()
	{
	}

	public boolean enabled;
	public boolean visible;
	public int count;
	public String label;
}
