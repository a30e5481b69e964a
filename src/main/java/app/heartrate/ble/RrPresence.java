/*
 * Tells whether RR intervals follow the other fields, as set by flag bit 4.
 */
package app.heartrate.ble;

public enum RrPresence {
	NotPresent,
	OneOrMoreValuesArePresent
}
