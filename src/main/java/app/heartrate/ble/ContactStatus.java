/*
 * Sensor contact from flag bits 1-2; the values 0 and 1 both map to NotSupported.
 */
package app.heartrate.ble;

public enum ContactStatus {
	NotSupported,
	ContactIsNotDetected,
	ContactIsDetected
}
