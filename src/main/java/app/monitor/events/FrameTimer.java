/*
 * Runs a LoopThread named TimeListener whose update step advances the app clock. While active, it
 * also listens for date, time and time zone changes through a TimeChangeReceiver. getInterval and
 * setInterval read and write the loop's delayMs.
 */
package app.monitor.events;

import app.timestarter.TimeStarterApp;
import app.dalvezo.LoopThread;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import ru.rallerel.shell.Logger;

public final class FrameTimer extends LoopThread {

	// Typed Object so that the skin editor, which runs without android.jar, can load this class.
	private Object timeReceiver;

	public FrameTimer() {
		super(30, "TimeListener");
		if (Logger.isAvailable)
			timeReceiver = new TimeChangeReceiver(this);
	}

	@Override
	public final void activate() {
		// Unregistering first means that calling activate twice leaves one registration, not two.
		deactivate();
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		TimeStarterApp.instance.registerReceiver((BroadcastReceiver) timeReceiver, filter);
		active = true;
	}

	@Override
	public final void deactivate() {
		active = false;
		// When nothing is registered, unregisterReceiver throws; the exception is logged and
		// deactivation still completes.
		try {
			TimeStarterApp.instance.unregisterReceiver((BroadcastReceiver) timeReceiver);
		}
		catch(Exception e) {
			Log.i("TimeStarterLog", "unregisterReceiver, problem - "+e);
		}
	}

    public final int getInterval() {
		return delayMs;
	}

	public final void setInterval(int interval) {
		delayMs = interval;
	}

	@Override
	protected final void update() {
		TimeStarterApp.appState.systemData.timeData.update();
	}

}
