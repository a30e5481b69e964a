/*
 * Holds the notification count and three memory figures as keyed parts. The count starts at 0; the
 * memory parts get their MB values from DataHub.bindValues.
 */
package app.battery.monitor;

import app.status.state.BoolPref;
import app.status.state.SettingKey;

public final class NotificationMemory extends BoolPref {
    public BoolPref notificationCount = new BoolPref(SettingKey.NotificationNumber);
    public BoolPref memoryInUse = new BoolPref(SettingKey.MemoryUsage);
    public BoolPref defaultMemory = new BoolPref(SettingKey.DefaultApplicationMemory);
    public BoolPref maxMemory = new BoolPref(SettingKey.MaxApplicationMemory);

    public NotificationMemory() {
        super(SettingKey.Group);
        this.notificationCount.setValue(Integer.valueOf(0));
    }
}
