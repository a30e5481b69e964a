/*
 * Snapshots whether Wi-Fi is enabled, as On or Off, either from WifiManager or from a state-change
 * intent.
 */
package app.sensor.state;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import app.timestarter.TimeStarterApp;
import app.status.state.PartVisibility;
import app.status.state.ValueSource;

public final class WifiState implements ValueSource
{
	private PartVisibility state;

	public WifiState(Intent intent)
	{
		// With no intent, WifiManager is asked directly; a missing manager reads Off.
		if (intent == null)
		{
			WifiManager wm = (WifiManager)TimeStarterApp.instance.getSystemService(Context.WIFI_SERVICE);
			state = PartVisibility.fromBoolean(wm != null && wm.isWifiEnabled());
		}
		else
		{
			// A missing extra (-1), or any state other than enabled, such as enabling, reads Off.
			state = PartVisibility.fromBoolean(
					WifiManager.WIFI_STATE_ENABLED == intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1));
		}
	}

	@Override
	public final Object read()
	{
		return state;
	}
}
