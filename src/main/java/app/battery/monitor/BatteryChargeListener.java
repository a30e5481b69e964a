package app.battery.monitor;

import app.watch.core.model.base.FaceListener;
import app.watch.core.model.base.SettingKey;
import app.watch.core.runtime.AppSettings;

final class BatteryChargeListener implements FaceListener {
	private BatteryGroup batteryGroup;

	BatteryChargeListener(BatteryGroup batteryGroup) {
		this.batteryGroup = batteryGroup;
	}

	@Override
	public final void onSettingChanged(SettingKey setting) {
		AppSettings.settings.setBatteryReplaceCharge((Boolean) batteryGroup.batteryReplaceCharge.get());
	}

}
