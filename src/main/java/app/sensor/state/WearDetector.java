/*
 * Decides anew on each read, checking signals in order, and the first signal that matches returns
 * true. The order is: the enforce-wear setting, the stored isWear flag, then the API level, the
 * wearable support class, an emulator model name, and finally the watch UI mode.
 */
package app.sensor.state;

import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import app.timestarter.TimeStarterApp;
import app.status.state.ValueSource;

// Detects whether the app runs on a wear device
public final class WearDetector implements ValueSource
{
	@Override
	public final Object read()
	{
		return isWearDevice();
	}

	private static Boolean isWearDevice()
	{
		if (TimeStarterApp.settings.isEnforceWear())
		{
			return true;
		}
		Boolean isWear = (Boolean)TimeStarterApp.appState.systemData.isWear.getValue();
		if (isWear != null && isWear)
		{
			return true;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
		{
			// Wear not yet supported by current Android
			return false;
		}

		try
		{
			// This only confirms that the wearable support library's activity class can be loaded.
			Class.forName("android.support.wearable.activity.WearableActivity");
			return true;
		}
		catch (ClassNotFoundException e)
		{
			Log.i("TimeStarterLog", "Wear not supported - " + e.getMessage());
			// Emulator images whose model contains both "sdk" and "_aw_" count as wear.
			if (Build.MODEL.indexOf("sdk") >= 0 && Build.MODEL.indexOf("_aw_") >= 0)
			{
				return true;
			}
			int uiMode = TimeStarterApp.instance.getResources().getConfiguration().uiMode;
			Log.i("TimeStarterLog", "uiMode=" + uiMode);
			// uiMode packs type and night bits together; this test requires every bit of the watch
			// type value to be set.
			if ((uiMode & Configuration.UI_MODE_TYPE_WATCH) == Configuration.UI_MODE_TYPE_WATCH)
			{
				return true;
			}
		}
		return false;
	}
}
