/*
 * Groups GSM signal strength, service state and roaming state; only signal strength is keyed here
 * and seeded with 0, while service and roaming use their own types.
 */
package app.battery.monitor;

import app.sensor.state.GsmServiceStateValue;
import app.sensor.state.RoamingState;
import app.status.state.BoolPref;
import app.status.state.SettingKey;

public final class GsmGroup extends BoolPref {
	public BoolPref signalStrength;
	public GsmServiceStateValue service;
	public RoamingState roaming;

	public GsmGroup() {
		super(SettingKey.Group);
		signalStrength = new BoolPref(SettingKey.GsmSignalStrength);
		service = new GsmServiceStateValue();
		roaming = new RoamingState();
		signalStrength.setValue(0);
	}
}
