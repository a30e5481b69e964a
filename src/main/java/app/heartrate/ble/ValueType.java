/*
 * Width of the heart rate field, chosen by flag bit 0.
 */
package app.heartrate.ble;

public enum ValueType {
	UINT8,
	UINT16
}
