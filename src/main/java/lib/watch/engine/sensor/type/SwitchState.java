/*
 * On/off state of a simulated switch (Bluetooth, Wi-Fi, GPS, alarm, charger) in the editor's
 * sensor simulation.
 */
package lib.watch.engine.sensor.type;

public enum SwitchState {
	On, Off
}
