/*
 * Signals a successful connection; both arguments are dropped, since connect only checks that one
 * arrived.
 */
package app.heartrate.ble;

class ConnectionStateResult {
	
	ConnectionStateResult(int status, int newState) {
	}
}
