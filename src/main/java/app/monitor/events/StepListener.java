/*
 * Receives each GPS fix and whether GPS is currently available.
 */
package app.monitor.events;

import android.location.Location;

public abstract interface StepListener {
	void onLocationUpdate(Location location);
	void onGpsStatusChanged(boolean available);
}
