/*
 * Reads the stored NetworkState as its ordinal, so listeners get an int.
 */
package app.sensor.state;

import app.monitor.events.NetworkState;
import app.status.state.BoolPref;
import app.status.state.SettingKey;

public final class GsmServiceStateValue extends BoolPref
{
	public GsmServiceStateValue()
	{
		super(SettingKey.GsmServiceState);
	}

	@Override
	public final Object read()
	{
		NetworkState ns = (NetworkState)getValue();
		// An unset state reads as PowerOff's ordinal.
		if (ns == null)
		{
			return NetworkState.PowerOff.ordinal();
		}
		return ns.ordinal();
	}
}
