package app.battery.monitor;

import app.watch.core.model.GsmCellGroup;
import app.watch.core.model.GsmNetworkGroup;
import app.status.state.BoolPref;
import app.status.state.SettingKey;

public final class GsmGroup extends BoolPref {
	public BoolPref signalStrength;
	public GsmNetworkGroup network;
	public GsmCellGroup cell;

	public GsmGroup() {
		super(SettingKey.Group);
		signalStrength = new BoolPref(SettingKey.GsmSignalStrength);
		network = new GsmNetworkGroup();
		cell = new GsmCellGroup();
		signalStrength.set(0);
	}
}
