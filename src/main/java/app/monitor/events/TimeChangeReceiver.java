/*
 * Turns system date, time and time zone broadcasts into clock events. A date change publishes one
 * fresh Calendar to the day, month, week and hour streams. A zone change publishes the same four,
 * plus the zone and offset streams and a TimeZoneOffset built from that Calendar. A manual time
 * set calls resetTime instead of publishing.
 */
package app.monitor.events;

import app.sensor.state.TimeZoneOffset;
import app.timestarter.TimeStarterApp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

final class TimeChangeReceiver extends BroadcastReceiver {

	TimeChangeReceiver(FrameTimer timer) {
		super();
		// Stores the FrameTimer that creates and registers this receiver.
		listener=timer;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
			final Calendar calendar = Calendar.getInstance();
			TimeStarterApp.appState.systemData.timeData.dayOfMonthData.setFromCalendar(calendar);
			TimeStarterApp.appState.systemData.timeData.monthData.setFromCalendar(calendar);
			TimeStarterApp.appState.systemData.timeData.dayOfWeekData.setFromCalendar(calendar);
			TimeStarterApp.appState.systemData.timeData.hours24Data.setFromCalendar(calendar);
		}
		else if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
			final Calendar calendar = Calendar.getInstance();
			TimeStarterApp.appState.systemData.timeData.dayOfMonthData.setFromCalendar(calendar);
			TimeStarterApp.appState.systemData.timeData.monthData.setFromCalendar(calendar);
			TimeStarterApp.appState.systemData.timeData.dayOfWeekData.setFromCalendar(calendar);
			TimeStarterApp.appState.systemData.timeData.hours24Data.setFromCalendar(calendar);

			TimeStarterApp.appState.systemData.timeData.refresh();
			TimeStarterApp.appState.systemData.timeData.timeZoneShiftData.setFrom(new TimeZoneOffset(calendar));
		}
		else if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
			// No Calendar is built here; resetTime on the clock handles a changed wall time.
			TimeStarterApp.appState.systemData.timeData.refresh();
		}
	}

	private FrameTimer listener;

}
