/*
 * Snapshots whether Bluetooth is on, as On or Off, either by querying the adapter or from a
 * state-change intent.
 */
package app.sensor.state;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.timestarter.TimeStarterApp;
import app.status.state.PartVisibility;
import app.status.state.ValueSource;

public final class BluetoothState implements ValueSource
{
	private PartVisibility state;

	public BluetoothState(Intent intent)
	{
		// With no intent, the adapter is asked directly: through BluetoothManager from API 18,
		// otherwise the default adapter. A missing adapter reads Off.
		if (intent == null)
		{
			BluetoothAdapter ba;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				BluetoothManager bm = (BluetoothManager)TimeStarterApp.instance.getSystemService(Context.BLUETOOTH_SERVICE);
				ba = bm.getAdapter();
			}
			else
			{
				ba = BluetoothAdapter.getDefaultAdapter();
			}
			state = PartVisibility.fromBoolean(ba != null && ba.isEnabled());
		}
		else
		{
			// A missing extra defaults to -1, so only an explicit STATE_ON reads On.
			state = PartVisibility.fromBoolean(
					BluetoothAdapter.STATE_ON == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1));
		}
	}

	@Override
	public final Object read()
	{
		return state;
	}
}
