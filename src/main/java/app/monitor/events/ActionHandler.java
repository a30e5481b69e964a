/*
 * Fans GPS fixes and GPS status changes out to registered StepListener objects, and ties a partial
 * wake lock to the GPS session. The first addListener starts location updates through
 * LocationManager and the last removeListener stops them. The active flag records which of the two
 * states holds, so refresh only touches the lock during a session. The wake lock is held only when
 * the app setting allows it; it is dropped when GPS is disabled and taken again when GPS returns.
 */
package app.monitor.events;

import app.timestarter.TimeStarterApp;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import java.util.ArrayList;
import java.util.List;

public final class ActionHandler implements LocationListener {

	private boolean active;
	private WakeLock wakeLock;

	// GPS updates run only while at least one listener is registered
	public final void addListener(StepListener event) {
		// Duplicates are ignored, so each listener is called once per fix and a single remove
		// always detaches it.
		if (listeners.contains(event))
			return;
		listeners.add(event);
		if (listeners.size() == 1) {
			LocationManager lm = (LocationManager) TimeStarterApp.instance.getSystemService(Context.LOCATION_SERVICE);
			// Updates come from GPS only, at most every 15 ms and only after 20 m of movement, and
			// are delivered to this object's callbacks.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15, 20.0f, this);
			acquireWakeLock();
			active = true;
		}
	}

	public final void removeListener(StepListener event) {
		if (!listeners.contains(event))
			return;
		listeners.remove(event);
		if (listeners.size() == 0) {
			LocationManager lm = (LocationManager) TimeStarterApp.instance.getSystemService(Context.LOCATION_SERVICE);
			lm.removeUpdates(this);
			releaseWakeLock();
			active = false;
		}
	}

	public final void onLocationChanged(Location location) {
		for(StepListener listener : listeners) {
			listener.onLocationUpdate(location);
		}
	}

	public final void onStatusChanged(String provider, int status, Bundle extras) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			for(StepListener listener : listeners) {
				// Listeners get true only for AVAILABLE; OUT_OF_SERVICE and
				// TEMPORARILY_UNAVAILABLE both map to false.
				listener.onGpsStatusChanged(status == LocationProvider.AVAILABLE);
			}
		}
	}

	public final void onProviderEnabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			acquireWakeLock();
		}
	}

	public final void onProviderDisabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			releaseWakeLock();
		}
	}

	public final void refresh() {
		if (!active)
			return;
		// Called after the setting may have changed: enabling it takes the lock mid-session, and
		// disabling it drops the lock.
		if (TimeStarterApp.instance.settings.isGpsWakeLockEnabled())
			acquireWakeLock();
		else
			releaseWakeLock();
	}

	private synchronized void acquireWakeLock() {
		// Skipped when the setting is off or a lock is already held, so repeated calls never stack
		// acquisitions.
		if (!TimeStarterApp.instance.settings.isGpsWakeLockEnabled() || wakeLock != null)
			return;

		final PowerManager pm = (PowerManager) TimeStarterApp.instance.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GPS wake lock");
		wakeLock.acquire();
	}
	
	private synchronized void releaseWakeLock() {
		if (wakeLock != null) {
			try {
				wakeLock.release();
			}
			catch(Exception e) {

			}
		}
		// Cleared even if release threw, so the next acquire creates a fresh lock.
		wakeLock = null;
	}

	private List<StepListener> listeners = new ArrayList<>();

}
