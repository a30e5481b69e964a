/*
 * Holds the battery readouts as keyed preferences under one group node, and seeds level,
 * approximation, temperature and voltage with 0.
 */
package app.battery.monitor;

import app.status.state.BoolPref;
import app.status.state.SettingKey;

public final class BatteryGroup extends BoolPref {
	public BoolPref level;
	public BoolPref levelApproximation;
	public BoolPref voltage;
	public BoolPref temperature;
	public BoolPref replaceChargeWithEstimation;

	public BatteryGroup() {
		super(SettingKey.Group);
		level = new BoolPref(SettingKey.BatteryLevel);
		levelApproximation = new BoolPref(SettingKey.BatteryLevelApproximation);
		voltage = new BoolPref(SettingKey.BatteryVoltage);
		temperature = new BoolPref(SettingKey.BatteryTemperature);
		// This one gets no value here; BatteryChargeListener later reads it and casts it to
		// Boolean.
		replaceChargeWithEstimation = new BoolPref(SettingKey.BatteryReplaceChargeWithEstimation);
		level.setValue(0);
		levelApproximation.setValue(0);
		temperature.setValue(0);
		voltage.setValue(0);
	}
}
