/*
 * Kinds of callback step; each wait in HeartRateGattCallback passes a one-element array of this
 * type holding null.
 */
package app.heartrate.ble;

public enum CallbackType {
	Scan,
	ConnectionState,
	ServiceDiscovery,
	CharacteristicRead,
	DescriptorWrite
}
