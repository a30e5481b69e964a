/*
 * Four network registration states: in service, unregistered, emergency-only, powered off.
 */
package app.monitor.events;

public enum NetworkState {

	InService,
	NotRegistered,
	EmergencyOnly,
	PowerOff,

}
