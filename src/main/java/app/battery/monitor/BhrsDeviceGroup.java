/*
 * Groups one device's name, signal level and battery, its HeartRateSensor connection state and a
 * nested BhrsGroup of readings, starting disconnected with signal level 0.
 */
package app.battery.monitor;

import app.sensor.state.HeartRateSensor;
import app.sensor.state.HrsConnectionState;
import app.status.state.BoolPref;
import app.status.state.SettingKey;

public final class BhrsDeviceGroup extends BoolPref {
	public BoolPref name;
	public BoolPref signalLevel;
	public BoolPref battery;
	public HeartRateSensor connection;
	public BhrsGroup bhrs;

	public BhrsDeviceGroup() {
		super(SettingKey.Group);
		// Name gets no initial value here, unlike battery and signal level.
		name = new BoolPref(SettingKey.BhrsName);
		signalLevel = new BoolPref(SettingKey.BhrsSignalLevel);
		battery = new BoolPref(SettingKey.BhrsBattery);
		connection = new HeartRateSensor();
		bhrs = new BhrsGroup();
		// -1 marks an unknown battery level
		battery.setValue(-1);
		signalLevel.setValue(0);
		connection.setValue(HrsConnectionState.Disconnected);
	}
}
