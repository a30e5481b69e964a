/*
 * A scanned device and the signal strength it was first seen at; connect copies that strength into
 * sensorState when it tries the device.
 */
package app.heartrate.ble;

import android.bluetooth.BluetoothDevice;

class ScanResult {
	
	BluetoothDevice device;
	int rssi;
	
	ScanResult(BluetoothDevice device, int rssi) {
		this.device = device;
		this.rssi = rssi;
	}
}
