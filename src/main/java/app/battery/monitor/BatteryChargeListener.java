/*
 * Copies the battery group's replace-charge flag into the app settings on any change it hears; the
 * changed key is ignored, and the value must be a Boolean.
 */
package app.battery.monitor;

import app.status.state.FaceListener;
import app.status.state.SettingKey;
import app.timestarter.TimeStarterApp;

final class BatteryChargeListener implements FaceListener {
	private BatteryGroup batteryGroup;

	BatteryChargeListener(BatteryGroup batteryGroup) {
		this.batteryGroup = batteryGroup;
	}

	@Override
	public final void onSettingChanged(SettingKey setting) {
		TimeStarterApp.settings.setBatteryReplaceCharge((Boolean) batteryGroup.replaceChargeWithEstimation.getValue());
	}

}
