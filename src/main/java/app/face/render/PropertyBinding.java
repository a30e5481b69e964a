/*
 * Mutable holder pairing a WatchField with a value, start and end SettingKeys, start and end
 * BoolPrefs, and enabled, visible and active flags. The constructor sets all but active, which
 * starts false; fields are public and read or changed directly.
 */
package app.face.render;

import app.status.state.BoolPref;
import app.status.state.SettingKey;
import ru.rallerel.watch.data.WatchField;

public final class PropertyBinding
{
  public WatchField property;
  public SettingKey startHandler;
  public SettingKey endHandler;
  public BoolPref startBinding;
  public Object value;
  public BoolPref endBinding;

  public boolean enabled;
  public boolean visible;
  public boolean active;

  public PropertyBinding(WatchField property, Object value, SettingKey startHandler, SettingKey endHandler,
                          BoolPref startBinding,
                          BoolPref endBinding, boolean enabled, boolean visible)
  {
    this.property = property;
    this.startBinding = startBinding;
    this.value = value;

    this.endBinding = endBinding;
    this.startHandler = startHandler;
    this.enabled = enabled;
    this.endHandler = endHandler;
    this.visible = visible;
  }
}
