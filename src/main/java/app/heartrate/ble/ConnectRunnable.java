/*
 * Runs one full connection attempt: it clears any earlier attempt, subscribes to setting changes,
 * runs connect and publishes the state it returns. connecting is raised only around connect, so a
 * stopScan on another thread waits for connect to finish.
 */
package app.heartrate.ble;

import app.timestarter.TimeStarterApp;
import app.sensor.state.HrsConnectionState;

import android.bluetooth.BluetoothAdapter;

final class ConnectRunnable implements Runnable {

	private final BluetoothAdapter adapter;
	private HeartRateGattCallback gattCallback;

	ConnectRunnable(HeartRateGattCallback gattCallback, BluetoothAdapter adapter) {
		this.gattCallback = gattCallback;
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		gattCallback.stopScan(adapter, true);
		TimeStarterApp.appState.systemData.screen.addListener(gattCallback);
		gattCallback.sensorState.connection.setValue(HrsConnectionState.ConnectingStart);
		gattCallback.connecting = true;
		HrsConnectionState connectionState = gattCallback.connect(adapter);
		gattCallback.connecting = false;
		gattCallback.sensorState.connection.setValue(connectionState);
		// With resetInterface false, this teardown leaves connect's final state visible instead of
		// replacing it with Disconnected.
		if (!gattCallback.hasConnections())
			gattCallback.stopScan(adapter, false);
	}

}
