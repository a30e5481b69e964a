/*
 * Carries the discovery status; connect accepts a device only when the status is 0.
 */
package app.heartrate.ble;

class ServicesDiscoveredResult {
	
	int status;
	
	public ServicesDiscoveredResult(int status) {
		this.status = status;
	}
}
