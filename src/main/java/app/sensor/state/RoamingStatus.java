/*
 * Snapshots whether the given ServiceState reports roaming, as On or Off; read returns the
 * snapshot.
 */
package app.sensor.state;

import android.telephony.ServiceState;

import app.status.state.PartVisibility;
import app.status.state.ValueSource;

public final class RoamingStatus implements ValueSource
{
	private PartVisibility state;

	public RoamingStatus(ServiceState network)
	{
		state = PartVisibility.fromBoolean(network.getRoaming());
	}

	@Override
	public final Object read()
	{
		return state;
	}
}
