package app.battery.monitor;

import app.watch.core.model.ConnectionPref;
import app.watch.core.model.ConnectionStatus;
import app.status.state.BoolPref;
import app.status.state.SettingKey;

public final class BhrsDeviceGroup extends BoolPref {
	public BoolPref name;
	public BoolPref signalLevel;
	public BoolPref battery;
	public ConnectionPref connection;
	public BhrsGroup bhrs;

	public BhrsDeviceGroup() {
		super(SettingKey.Group);
		name = new BoolPref(SettingKey.BhrsName);
		signalLevel = new BoolPref(SettingKey.BhrsSignalLevel);
		battery = new BoolPref(SettingKey.BhrsBattery);
		connection = new ConnectionPref();
		bhrs = new BhrsGroup();
		// -1 marks an unknown battery level
		battery.set(-1);
		signalLevel.set(0);
		connection.set(ConnectionStatus.Disconnected);
	}
}
