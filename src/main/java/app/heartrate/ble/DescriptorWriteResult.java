/*
 * Carries a descriptor write's status to the connect loop; the descriptor itself is dropped.
 */
package app.heartrate.ble;

import android.bluetooth.BluetoothGattDescriptor;

class DescriptorWriteResult {
	
	int status;
	
	DescriptorWriteResult(BluetoothGattDescriptor descriptor, int status) {
		this.status = status;
	}

}
