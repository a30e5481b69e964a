/*
 * Snapshots the airplane mode setting once, at construction, as On or Off; read returns that
 * snapshot.
 */
package app.sensor.state;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import app.timestarter.TimeStarterApp;
import app.status.state.PartVisibility;
import app.status.state.ValueSource;

public final class AirplaneModeState implements ValueSource
{
	private PartVisibility state = PartVisibility.Off;

	public AirplaneModeState()
	{
		try
		{
			// Before API 17 the setting lives in Settings.System, and from then on in
			// Settings.Global. Any nonzero value means On; a missing setting leaves Off and is
			// logged.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				if (Settings.System.getInt(TimeStarterApp.instance.getContentResolver(), Settings.System.AIRPLANE_MODE_ON) != 0)
				{
					state = PartVisibility.On;
				}
			}
			else
			{
				if (Settings.Global.getInt(TimeStarterApp.instance.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON) != 0)
				{
					state = PartVisibility.On;
				}
			}
		}
		catch (Settings.SettingNotFoundException e)
		{
			Log.e("TimeStarterLog", e.toString());
		}
	}

	@Override
	public final Object read()
	{
		return state;
	}
}
