/*
 * Tells whether a measurement carries an energy value, as set by flag bit 3.
 */
package app.heartrate.ble;

public enum EnergyPresence {
	NotPresent,
	IsPresent
}
