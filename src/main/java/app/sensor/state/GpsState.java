/*
 * Snapshots whether the GPS location provider is enabled. A missing LocationManager or an unlisted
 * GPS provider leaves Off.
 */
package app.sensor.state;

import android.content.Context;
import android.location.LocationManager;

import java.util.List;

import app.timestarter.TimeStarterApp;
import app.status.state.PartVisibility;
import app.status.state.ValueSource;

public final class GpsState implements ValueSource
{
	private PartVisibility state = PartVisibility.Off;

	public GpsState()
	{
		LocationManager manager = (LocationManager)TimeStarterApp.instance.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null)
		{
			List<String> ps = manager.getAllProviders();
			// The loop stops at the GPS entry whether or not that provider is enabled.
			for (String p: ps)
			{
				if (LocationManager.GPS_PROVIDER.equals(p))
				{
					if (manager.isProviderEnabled(p))
					{
						state = PartVisibility.On;
					}
					break;
				}
			}
		}
	}

	@Override
	public final Object read()
	{
		return state;
	}
}
