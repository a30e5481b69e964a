/*
 * Looks up a last known location once, at construction. It tries the GPS, network and passive
 * providers in turn and keeps the first non-null fix, which is also saved as "lat_lng". Without
 * any fix, it rebuilds a Location from the saved string, or uses a Location at 0,0 when nothing is
 * saved.
 */
package app.sensor.state;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import app.timestarter.TimeStarterApp;
import app.status.state.ValueSource;

public final class LocationState implements ValueSource
{
	private Location location;

	public LocationState()
	{
		LocationManager manager = (LocationManager)TimeStarterApp.instance.getSystemService(Context.LOCATION_SERVICE);
		// This order sets priority: a GPS fix wins over a network fix, which wins over a passive
		// one.
		String[] providerNames = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "passive" };
		for (String p: providerNames)
		{
			try
			{
				// getProvider runs inside the try, so a provider that fails is caught here and
				// skipped.
				manager.getProvider(p);
				location = manager.getLastKnownLocation(p);
				if (location != null)
				{
					TimeStarterApp.settings.setLastLocation(Double.toString(location.getLatitude()) + '_' + location.getLongitude());
					break;
				}
			}
			catch (Exception ex)
			{
				// a failing provider is logged and skipped
				Log.i("TimeStarterLog", "Problem obtaining provider " + p + " - " + ex);
			}
		}
		if (location == null)
		{
			// fall back to the stored location
			String info = TimeStarterApp.settings.getLastLocation();
			location = new Location("store");
			if (info != null)
			{
				// For example, "55.75_37.61" splits at index 5 into 55.75 and 37.61.
				int pos = info.indexOf('_');
				// stored values may use a comma as decimal separator
				info = info.replace(',', '.');
				double latitude = Double.parseDouble(info.substring(0, pos));
				double longitude = Double.parseDouble(info.substring(pos + 1));
				location.setLatitude(latitude);
				location.setLongitude(longitude);
			}
		}
	}

	@Override
	public final Object read()
	{
		return location;
	}
}
