/*
 * Carries a characteristic read's status to the connect loop; the characteristic itself is
 * dropped.
 */
package app.heartrate.ble;

import android.bluetooth.BluetoothGattCharacteristic;

class CharacteristicReadResult {
	
	int status;
	
	CharacteristicReadResult(BluetoothGattCharacteristic characteristic, int status) {
		this.status = status;
	}
}
