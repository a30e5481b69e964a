/*
 * Bridges telephony callbacks into the app's phone sensor event streams. startListening subscribes
 * to service-state and signal-strength changes, and stopListening cancels both with LISTEN_NONE.
 * In between, each callback wraps the platform object in a state class and publishes it.
 */
package app.monitor.events;

import app.sensor.state.RoamingStatus;
import app.sensor.state.ServiceStateEnum;
import app.sensor.state.SignalStrengthState;
import app.timestarter.TimeStarterApp;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public final class PhoneStateMonitor extends PhoneStateListener {

	public PhoneStateMonitor() {
		super();
	}

	public final void startListening() {
		final TelephonyManager manager = (TelephonyManager) TimeStarterApp.instance.getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(this, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	public final void stopListening() {
		final TelephonyManager manager = (TelephonyManager) TimeStarterApp.instance.getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(this, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * One service-state change feeds two streams, and each wrapper is built from the same
	 * ServiceState.
	 */
	public final void onServiceStateChanged(ServiceState state) {
		TimeStarterApp.appState.systemData.mobileTraffic.gsm.service.setFrom(new ServiceStateEnum(state));
		TimeStarterApp.appState.systemData.mobileTraffic.gsm.roaming.setFrom(new RoamingStatus(state));
	}

	/**
	 * Registered through LISTEN_SIGNAL_STRENGTHS in startListening, so nothing arrives before that
	 * call or after stopListening.
	 */
	public final void onSignalStrengthsChanged(SignalStrength gsm) {
		TimeStarterApp.appState.systemData.mobileTraffic.gsm.signalStrength.setFrom(new SignalStrengthState(gsm));
	}

}
