package app.battery.monitor;

import app.status.state.BoolPref;
import app.status.state.SettingKey;

public final class BatteryGroup extends BoolPref {
	public BoolPref batteryLevel;
	public BoolPref batteryLevelApproximation;
	public BoolPref batteryVoltage;
	public BoolPref batteryTemperature;
	public BoolPref batteryReplaceCharge;

	public BatteryGroup() {
		super(SettingKey.Group);
		batteryLevel = new BoolPref(SettingKey.BatteryLevel);
		batteryLevelApproximation = new BoolPref(SettingKey.BatteryLevelApproximation);
		batteryVoltage = new BoolPref(SettingKey.BatteryVoltage);
		batteryTemperature = new BoolPref(SettingKey.BatteryTemperature);
		batteryReplaceCharge = new BoolPref(SettingKey.BatteryReplaceChargeWithEstimation);
		batteryLevel.set(0);
		batteryLevelApproximation.set(0);
		batteryTemperature.set(0);
		batteryVoltage.set(0);
	}
}
