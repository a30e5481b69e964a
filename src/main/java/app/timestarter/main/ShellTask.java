/*
 * Waits for the broadcast that tells a switch has settled (Bluetooth on or off, Wi-Fi enabled or
 * disabled), then stops listening and runs the listener once. The sticky broadcast that comes at
 * once with the current state is skipped.
 */
package app.timestarter.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

public final class ShellTask extends BroadcastReceiver {
	private final Runnable listener;
	private final Activity activity;

	public ShellTask(String broadcast, Runnable listener, Activity activity) {
		this.listener = listener;
		this.activity = activity;
		activity.registerReceiver(this, new IntentFilter(broadcast));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (isInitialStickyBroadcast()) {
			return;
		}
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
		int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
		if (state != BluetoothAdapter.STATE_ON && state != BluetoothAdapter.STATE_OFF
				&& wifiState != WifiManager.WIFI_STATE_ENABLED && wifiState != WifiManager.WIFI_STATE_DISABLED) {
			return;
		}
		activity.unregisterReceiver(this);
		listener.run();
	}
}
