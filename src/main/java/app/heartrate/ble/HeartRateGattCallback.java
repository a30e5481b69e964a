/*
 * Drives one Bluetooth LE heart rate connection: scan, connect, discover services, read the
 * battery level, then enable heart rate notifications. connect runs on a worker thread and blocks
 * in awaitResult at each step. Meanwhile the Android callbacks wrap their arguments in small
 * result objects and post them through dispatchEvent to the waiter keyed by that object's class.
 * stopScan is the single teardown path: it releases every waiter, flags cancelled and waits for
 * connect to return before it closes the link. Notifications are parsed by HeartRateMeasurement
 * and copied into the shared sensorState fields.
 */
package app.heartrate.ble;

import app.CallbackWaiter;
import app.timestarter.TimeStarterApp;
import app.sensor.state.HrsConnectionState;
import app.battery.monitor.BhrsDeviceGroup;
import app.battery.monitor.BhrsGroup;
import app.status.state.BoolPref;
import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.export.Equality;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import ru.rallerel.shell.Result;
import ru.rallerel.shell.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public final class HeartRateGattCallback extends BluetoothGattCallback
		implements FaceListener, LeScanCallback {
	
	/**
	 * ConnectRunnable sets this just before connect and clears it just after; stopScan polls it to
	 * learn when connect has returned.
	 */
	boolean connecting;
	/**
	 * connect checks this after every wait; only stopScan sets it, and only while connect is
	 * running, and it is cleared once connect has returned.
	 */
	boolean cancelled;
	/**
	 * Devices in the order onLeScan first saw them; connect reads them by position, so entries are
	 * only appended until stopScan clears the list.
	 */
	private List<ScanResult> scanResults =
			Collections.synchronizedList(new ArrayList<ScanResult>());
	/**
	 * Assigned in startScan; stopScan, hasConnections and every callback dereference it, so
	 * startScan must run first.
	 */
	BhrsDeviceGroup sensorState;
	/**
	 * The link being tried; it is replaced for each scanned device and closed and nulled by
	 * stopScan.
	 */
	BluetoothGatt gatt;
	/**
	 * One waiter per result class; awaitResult and dispatchEvent pair an event with its waiting
	 * step by the posted object's class.
	 */
	private HashMap<Class<?>, CallbackWaiter> callbackTypes =
			new HashMap<Class<?>, CallbackWaiter>();
	{
		callbackTypes.put(ScanResult.class, new CallbackWaiter(CallbackType.Scan));
		callbackTypes.put(ConnectionStateResult.class, new CallbackWaiter(CallbackType.ConnectionState));
		callbackTypes.put(ServicesDiscoveredResult.class, new CallbackWaiter(CallbackType.ServiceDiscovery));
		callbackTypes.put(CharacteristicReadResult.class, new CallbackWaiter(CallbackType.CharacteristicRead));
		callbackTypes.put(DescriptorWriteResult.class, new CallbackWaiter(CallbackType.DescriptorWrite));
	}
	static final UUID heartRateServiceUuid = UUID.fromString(
			"0000180d-0000-1000-8000-00805f9b34fb");
	static final UUID batteryServiceUuid = UUID.fromString(
			"0000180f-0000-1000-8000-00805f9b34fb");
	static final UUID batteryLevelUuid = UUID.fromString(
			"00002a19-0000-1000-8000-00805f9b34fb");
	static final UUID heartRateMeasurementUuid = UUID.fromString(
			"00002a37-0000-1000-8000-00805f9b34fb");
	/**
	 * connect writes ENABLE_NOTIFICATION_VALUE to this descriptor on the measurement
	 * characteristic.
	 */
	static final UUID clientConfigUuid = UUID.fromString(
			"00002902-0000-1000-8000-00805f9b34fb");
	
	/**
	 * Looks up the waiter for the given result class and returns what its await gives; connect
	 * reads the posted object back from result.value.
	 */
	private Result awaitResult(Class type) {
		return callbackTypes.get(type).await(new CallbackType[] { null });
	}
	
	/**
	 * On any setting change, if FaceInfo.isOn reports false for the face listeners, the connection
	 * is torn down and the interface is reset.
	 */
	@Override
	public final void onSettingChanged(SettingKey key) {
		if (!PartVisibility.isOn(TimeStarterApp.appState.systemData.screen))
			stopScan((Equality.getBluetoothAdapter(TimeStarterApp.instance)), true);

	}
	
	/**
	 * sensorState is stored first because the rest of the class uses it. With async, a
	 * ConnectRunnable handed to runInBackground performs the whole sequence; otherwise the call only
	 * tears down the current connection. A null adapter makes the call do nothing.
	 */
	public final void startScan(boolean async, Context context) {
		sensorState = TimeStarterApp.appState.sensorGroup.bhrsDevice;
		BluetoothAdapter bluetoothAdapter =
				Equality.getBluetoothAdapter(context);
		if (bluetoothAdapter == null)
			return;
		if (async)
			TimeStarterApp.instance.runInBackground(new ConnectRunnable(this, bluetoothAdapter));
		else
			stopScan(bluetoothAdapter, true);
	}
	
	/**
	 * True while anything listens to one of the values the sensor feeds; the activity tracker,
	 * which always listens to the rate for the calories, shows none of them.
	 */
	final boolean hasConnections() {
		BhrsGroup bhrs = sensorState.bhrs;
		for (BoolPref value : new BoolPref[] { sensorState.connection, sensorState.name,
				sensorState.signalLevel, sensorState.battery, bhrs.rate, bhrs.energyExpended,
				bhrs.rrIntervalNumber, bhrs.rrIntervalStatus, bhrs.energyExpendedStatus,
				bhrs.contactStatus, bhrs.valueFormat }) {
			List listeners = value.getListeners();
			if (listeners.size() > (listeners.contains(TimeStarterApp.appState.activityTracker) ? 1 : 0))
				return true;
		}
		return false;
	}
	
	void stopScan(BluetoothAdapter adapter, boolean resetInterface) {
		// Release every pending wait before tearing the connection down.
		for (CallbackWaiter waiter : callbackTypes.values()) {
			// This keeps a connect blocked in awaitResult from staying parked while the loop below
			// waits for it to finish.
			waiter.release(0);
		}
		if (connecting) {
			// Let the running connection attempt notice the cancel and finish.
			cancelled = true;
			// Polls every 50 ms under this object's monitor until ConnectRunnable clears
			// connecting; interrupts are swallowed, so this is the only way out of the loop.
			while (connecting) {
				synchronized (this) {
					try {
						wait(50);
					} catch (InterruptedException interruptedException){}
				} // end of synchronized block
			}
		}
		// Cleared only after connect has finished, so the next attempt starts uncancelled.
		cancelled = false;
		scanResults.clear();
		// Stopping the scan and closing gatt here also covers the paths where connect returned
		// early without doing either.
		adapter.stopLeScan(this);
		if(gatt != null)
			gatt.close();
		gatt = null;
		TimeStarterApp.appState.systemData.screen.removeListener(this);
		// With resetInterface false, the state stays as connect left it unless hasConnections is
		// true.
		if (resetInterface || hasConnections())
			sensorState.connection.setValue(HrsConnectionState.Disconnected);
	}
	
	/**
	 * Returns the state the attempt ended in; a cancel or a failed wait gives Disconnected.
	 * Success means notifications are enabled on the first scanned device that has the heart rate
	 * service.
	 */
	HrsConnectionState connect(BluetoothAdapter adapter) {
		boolean scanStarted;
		// Below API 21 the scan is unfiltered and service discovery rejects other devices; from 21
		// on, the heart rate service UUID is passed as the scan filter.
		if (Build.VERSION.SDK_INT < 21)
			scanStarted = adapter.startLeScan(this);
		else {
			UUID[] filter = { heartRateServiceUuid };
			scanStarted = adapter.startLeScan(filter, this);
		}
		if (!scanStarted)
			return HrsConnectionState.Disconnected;
		// Starts at -1 because each pass increments it first. The nth Scan event matches
		// scanResults entry n, since onLeScan posts once per appended device.
		int position = -1;
		BluetoothGattService heartRateService;
		BluetoothGattService batteryService;
		// Try the scanned devices one by one until one exposes the heart rate service.
		while (true) {
			position++;
			Result result = awaitResult(ScanResult.class);
			if (cancelled || (result.status != Status.Success))
				return HrsConnectionState.Disconnected;
			ScanResult scanResult = scanResults.get(position);
			sensorState.signalLevel.setValue(scanResult.rssi);
			gatt = scanResult.device.connectGatt(TimeStarterApp.instance, false, this);
			// onConnectionStateChange posts only successful connects, so a null value means the
			// wait ended without one.
			result = awaitResult(ConnectionStateResult.class);
			if (cancelled || (result.status != Status.Success) ||
					(result.value == null))
				return HrsConnectionState.Disconnected;
			// The services may already be known on the link, so discovery is requested only when
			// the heart rate service is not found yet.
			heartRateService = gatt.getService(heartRateServiceUuid);
			batteryService = gatt.getService(batteryServiceUuid);
			if (heartRateService != null)
				break;
			if (!gatt.discoverServices())
				return HrsConnectionState.Disconnected;
			result = awaitResult(ServicesDiscoveredResult.class);
			if (cancelled || (result.status != Status.Success))
				return HrsConnectionState.Disconnected;
			heartRateService = gatt.getService(heartRateServiceUuid);
			batteryService = gatt.getService(batteryServiceUuid);
			if ((((ServicesDiscoveredResult) result.value).status == 0) &&
					(heartRateService != null))
				break;
			// This device lacks the service, so its link is closed and the loop waits for the next
			// scanned device; the scan keeps running until a suitable one is found.
			gatt.close();
		}
		adapter.stopLeScan(this);
		BluetoothGattCharacteristic hrsCharacteristic =
				heartRateService.getCharacteristic(heartRateMeasurementUuid);
		if (hrsCharacteristic == null)
			return HrsConnectionState.Disconnected;
		BluetoothGattCharacteristic batteryCharacteristic;
		// The battery read is optional. A missing service or characteristic, or a read that fails
		// to start, skips straight to enabling notifications.
		if ((batteryService != null) &&
				((batteryCharacteristic =
						batteryService.getCharacteristic(batteryLevelUuid)) != null) &&
				gatt.readCharacteristic(batteryCharacteristic)) {
			Result result = awaitResult(CharacteristicReadResult.class);
			if (cancelled || (result.status != Status.Success))
				return HrsConnectionState.Disconnected;
			if ((((CharacteristicReadResult) result.value).status == 0) &&
					(batteryCharacteristic.getValue() != null))
				sensorState.battery.setValue(
						batteryCharacteristic.getValue()[0] & 0xFF);
			HrsConnectionState batteryState;
			if (((CharacteristicReadResult) result.value).status == 0)
				batteryState = HrsConnectionState.ConnectingBatteryReadSuccess;
			else
				batteryState = HrsConnectionState.ConnectingBatteryReadFailure;
			sensorState.connection.setValue(batteryState);
		}
		sensorState.name.setValue(gatt.getDevice().getName());
		sensorState.connection.setValue(HrsConnectionState.ConnectingHrsServiceDiscovered);
		BluetoothGattDescriptor descriptor =
				hrsCharacteristic.getDescriptor(clientConfigUuid);
		// Without this descriptor, notifications cannot be enabled, and the attempt ends in its
		// own distinct state.
		if (descriptor == null)
			return HrsConnectionState.ConnectingNoDescriptorFound;
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		// The write counts only when the device confirms it with status 0. Only after that is
		// local delivery switched on with setCharacteristicNotification.
		if (gatt.writeDescriptor(descriptor)) {
			sensorState.connection.setValue(
					HrsConnectionState.ConnectingNotificationRequestSent);
			Result result = awaitResult(DescriptorWriteResult.class);
			if (!cancelled && (result.value != null) &&
					(((DescriptorWriteResult) result.value).status == 0)) {
				if (!gatt.setCharacteristicNotification(hrsCharacteristic, true))
					return HrsConnectionState.ConnectingNotificationRequestFailure;
				return HrsConnectionState.ConnectingNotificationRequestSuccess;
			}
			return HrsConnectionState.ConnectingNotificationRequestFailure;
		}
		return HrsConnectionState.ConnectingNotificationRequestFailure;
	}
	
	/**
	 * Runs for every notification on the open link. Each one marks the state as connected and
	 * overwrites every measurement field; for RR intervals only their count is stored, not their
	 * values.
	 */
	@Override
	public final void onCharacteristicChanged(
			BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		// One still on its way when stopScan closed the link leaves the state Disconnected.
		if (gatt != this.gatt)
			return;
		sensorState.connection.setValue(HrsConnectionState.ConnectedNotificationReceived);
		HeartRateMeasurement measurement = new HeartRateMeasurement(characteristic.getValue());
		sensorState.bhrs.contactStatus.setValue(measurement.contactStatus);
		sensorState.bhrs.energyExpended.setValue(measurement.energyExpended);
		sensorState.bhrs.energyExpendedStatus.setValue(measurement.energyStatus);
		sensorState.bhrs.rate.setValue(measurement.heartRate);
		sensorState.bhrs.rrIntervalNumber.setValue(measurement.rrIntervals.length);
		sensorState.bhrs.rrIntervalStatus.setValue(measurement.rrStatus);
		sensorState.bhrs.valueFormat.setValue(measurement.valueFormat);
	}

	/**
	 * Routes an event by its runtime class, which is why each callback wraps its data in a
	 * distinct result class.
	 */
	private void dispatchEvent(Object data) {
		CallbackWaiter calledFromCallback = callbackTypes.get(data.getClass());
		calledFromCallback.post(null, data);
	}

	/**
	 * Ignores a device already listed with the same address and name, so each device is appended
	 * and posted once. The post carries no data, since connect reads the device from scanResults
	 * by position.
	 */
	@Override
	public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		synchronized (scanResults) {
			for(int index = 0; index < scanResults.size(); index++) {
				ScanResult scanResult = scanResults.get(index);
				String deviceAddress = scanResult.device.getAddress();
				String newDeviceAddress = device.getAddress();
				if ((deviceAddress.equals(newDeviceAddress)) &&
						(TextUtils.equals(scanResult.device.getName(), device.getName())))
					return;
			}
			scanResults.add(new ScanResult(device, rssi));
		}
		callbackTypes.get(ScanResult.class).post(null, null);
	}

	/**
	 * Failures and all other transitions, including disconnects, post nothing.
	 */
	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		// Only a successful transition to the connected state is reported.
		if (status == 0 && 2 == newState)
			dispatchEvent(new ConnectionStateResult(status, newState));
	}

	/**
	 * Posted whatever the status; connect checks the status itself and moves to the next device
	 * when it is not 0.
	 */
	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
		dispatchEvent(new ServicesDiscoveredResult(status));
	}

	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		dispatchEvent(new CharacteristicReadResult(characteristic, status));
	}

	@Override
	public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		dispatchEvent(new DescriptorWriteResult(descriptor, status));
	}
}
