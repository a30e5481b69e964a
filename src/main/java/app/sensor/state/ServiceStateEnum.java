/*
 * Maps ServiceState's int state to the NetworkState constant with the same ordinal.
 */
package app.sensor.state;

import android.telephony.ServiceState;

import app.monitor.events.NetworkState;
import app.status.state.ValueSource;

public final class ServiceStateEnum implements ValueSource
{
	private NetworkState state;

	public ServiceStateEnum(ServiceState network)
	{
		int ns = network.getState();
		NetworkState[] ss = NetworkState.values();
		// An index past NetworkState's constants leaves state null.
		if (ss.length > ns)
		{
			state = ss[ns];
		}
	}

	@Override
	public final Object read()
	{
		return state;
	}
}
