/*
 * Bundles seven keyed preferences for rate, energy expended, RR intervals, contact status and
 * value format under one group node.
 */
package app.battery.monitor;

import app.status.state.BoolPref;
import app.status.state.SettingKey;

public final class BhrsGroup extends BoolPref {
	public BoolPref rate;
	public BoolPref energyExpended;
	public BoolPref rrIntervalNumber;
	public BoolPref rrIntervalStatus;
	public BoolPref energyExpendedStatus;
	public BoolPref contactStatus;
	public BoolPref valueFormat;

	public BhrsGroup() {
		super(SettingKey.Group);
		rate = new BoolPref(SettingKey.BhrsRate);
		energyExpended = new BoolPref(SettingKey.BhrsEnergyExpended);
		rrIntervalNumber = new BoolPref(SettingKey.BhrsRRIntervalNumber);
		rrIntervalStatus = new BoolPref(SettingKey.BhrsRRIntervalStatus);
		energyExpendedStatus = new BoolPref(SettingKey.BhrsEnergyExpendedStatus);
		contactStatus = new BoolPref(SettingKey.BhrsContactStatus);
		valueFormat = new BoolPref(SettingKey.BhrsValueFormat);
		rate.setValue(0);
		energyExpended.setValue(0);
		// Only rate, energy expended and RR interval number start at 0; the three status
		// preferences and value format get no value here.
		rrIntervalNumber.setValue(0);
	}
}
