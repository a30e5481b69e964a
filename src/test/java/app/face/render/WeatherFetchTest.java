/*
 * Tests the weather fetch against a local WeatherServer. A periodic update must store the forecast
 * for the current location, and a direct fetch for a place the server has no data for must report
 * an error without retrying. Location is set through the shared sensor group, and the main looper
 * is idled in a polling loop so that callbacks posted by the fetch run.
 */
package app.face.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import app.complication.model.WeatherForecast;
import app.timer.ui.R;
import app.timestarter.TimeStarterApp;
import app.timestarter.core.weather.model.ForecastHeader;
import localhost.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherFetchTest {
	/**
	 * Static, so the single server outlives each test instance; it is created on first use.
	 */
	private static WeatherServer server;

	/** Points the app at the stand-in; WeatherClient keeps the address of its first fetch, so one stand-in serves every test. */
	@Before
	public void pointAtTheStandIn() throws Exception {
		if (server == null) server = new WeatherServer(InetAddress.getByName(NtpClientTest.freeLoopback()));
		TimeStarterApp.settings.setWeatherServerUrl(server.url());
		ShadowBuild.setModel("sdk"); // an emulator: the network check asks the ConnectivityManager
	}

	static void place(double latitude, double longitude) {
		Location location = new Location("test");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		TimeStarterApp.appState.sensorGroup.location.setValue(location);
	}

	/** Runs the main looper until the condition holds or ten seconds pass. */
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// 400 rounds of 25 ms make the ten seconds. On timeout it simply returns and leaves the
		// caller's assertions to fail.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theUpdateIntervalFetchesAndStoresTheForecast() throws Exception {
		place(55.75, 37.6);
		// An interval of 3600000 ms is one hour, so idling the looper for an hour makes the next
		// fetch due.
		TimeStarterApp.appState.sensorGroup.weather.updateInterval.setValue(3600000);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.HOURS);
		await(() -> ((WeatherForecast) TimeStarterApp.appState.sensorGroup.weather.forecast.getValue()).header != null);
		WeatherForecast stored = (WeatherForecast) TimeStarterApp.appState.sensorGroup.weather.forecast.getValue();
		// The city is the coordinates with two decimals: 55.75 and 37.6 give "55.75, 37.60".
		assertEquals("55.75, 37.60", stored.header.city);
		assertTrue(stored.header.entries.size() >= 3);
		// The forecast is also saved in settings as the same text its toString gives.
		assertEquals(stored.toString(), TimeStarterApp.settings.getForecastJson());
	}

	@Test
	public void aPlaceTheServerHasNoDataForIsReportedWithoutRetrying() throws Exception {
		// A latitude of 95 lies outside -90..90, a place the server has no data for.
		place(95, 0);
		// The lambda cannot assign locals, so it writes the header and the error into this array.
		final Object[] answer = new Object[2];
		long start = System.currentTimeMillis();
		TimeStarterApp.instance.timeStarter.fetch(null, (ForecastHeader header, String error) -> {
			answer[0] = header;
			answer[1] = error;
		});
		await(() -> answer[1] != null);
		assertTrue(System.currentTimeMillis() - start < 3000); // a background fetch retries only network errors, 3 s apart
		assertNull(answer[0]);
		assertEquals(TimeStarterApp.instance.getString(R.string.err_location), answer[1]);
	}
}
