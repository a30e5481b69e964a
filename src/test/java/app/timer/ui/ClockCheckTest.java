/*
 * Exercises the clock-check screen's two paths. In the network path, a local SNTP responder
 * answers the check; the measured offset goes into the shared sync record, is persisted in
 * settings and is shown on screen, and a manual correction then replaces it. In the GPS path, the
 * screen receives a simulated NMEA sentence and reports how old the satellite time is. The record
 * helper reads the sync record from app state on every call, so each assertion sees the latest
 * value.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.net.InetAddress;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.face.render.NtpClientTest;
import app.face.render.SyncRecord;
import app.timestarter.TimeStarterApp;
import localhost.SntpResponder;

@RunWith(RobolectricTestRunner.class)
public class ClockCheckTest {
	/**
	 * Reads the live value on each call; the cast is needed because the data holder returns a
	 * general object.
	 */
	private static SyncRecord record() {
		return (SyncRecord) TimeStarterApp.appState.systemData.timeData.timeDifferenceData.getValue();
	}

	@Test
	public void theMeasuredOffsetIsStoredAndTheManualCorrectionMovesTheClock() throws Exception {
		// The NTP setting points at a free loopback address before the screen is built, so the
		// check queries the local responder.
		String host = NtpClientTest.freeLoopback();
		TimeStarterApp.settings.setNtpServer(host);
		TimeStarterActivity screen = Robolectric.buildActivity(TimeStarterActivity.class).setup().get();
		// try-with-resources closes the responder once the polling loop below ends, even if it
		// throws.
		try (SntpResponder responder = new SntpResponder(InetAddress.getByName(host), 4000, 0)) {
			screen.startButton.performClick();
			// Polls at most 400 times at 25 ms, about 10 seconds in all. Each pass idles the main
			// looper so work posted by the background check runs. The loop stops once the start
			// button is visible again.
			for (int i = 0; i < 400 && screen.startButton.getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		// The measured offset must be -4000 ms, with 100 ms of tolerance.
		assertEquals(-4000, record().clockOffset, 100);
		// Settings persist the record in its toString form.
		assertEquals(record().toString(), TimeStarterApp.settings.getSyncRecord());
		assertEquals("" + record().clockOffset, screen.offsetText.getText().toString());

		View root = screen.findViewById(android.R.id.content);
		((EditText) WeatherScreensTest.views(root, EditText.class, new ArrayList<View>()).get(0)).setText("-7200000");
		((RadioButton) WeatherScreensTest.views(root, RadioButton.class, new ArrayList<View>()).get(0)).setChecked(true);
		// Before Done, the first edit field holds -7200000 ms (two hours) and the first radio
		// button is checked.
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		assertTrue(screen.isFinishing());
		// The persisted record keeps the earlier sync time, takes the typed offset and ends with
		// the flags "true false".
		assertEquals("-7200000 " + record().syncTime + " true false", TimeStarterApp.settings.getSyncRecord());
		int hours = (Integer) TimeStarterApp.appState.systemData.timeData.hours24Data.getValue();
		// The test expects the shown 24-hour value to be two hours ahead of the local hour,
		// wrapped by % 24; for example, local hour 23 gives 1.
		assertEquals((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24, hours);
	}

	@Test
	public void theGpsCheckShowsHowOldTheSatelliteTimeIs() {
		LocationManager locations = (LocationManager) TimeStarterApp.instance.getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled on the shadow so the action button can start the satellite
		// check.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		TimeStarterActivity screen = Robolectric.buildActivity(TimeStarterActivity.class).setup().get();
		screen.actionButton.performClick();
		// The pattern writes the UTC time, the 'A' validity flag and the date of an RMC sentence,
		// with the empty fields between them kept.
		SimpleDateFormat utc = new SimpleDateFormat("HHmmss.SSS,'A',,,,,,,ddMMyy");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The satellite time is five seconds old, so the screen should report an age near 5000 ms.
		shadowOf(locations).simulateNmeaMessage("$GPRMC," + utc.format(new Date(System.currentTimeMillis() - 5000)) + ",,,", 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The 500 ms tolerance covers the time between building the sentence and reading the shown
		// text.
		assertEquals(5000, Long.parseLong(screen.elapsedText.getText().toString()), 500);
		assertEquals(screen.getString(R.string.found_satellite_time_completed), screen.statusText.getText().toString());
		// The progress indicator stays visible after the satellite time is found.
		assertEquals(View.VISIBLE, screen.runningProgress.getVisibility());
	}
}
