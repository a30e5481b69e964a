/*
 * Drives the weather settings screen under Robolectric. Each test fills in the two text fields and
 * the spinner, then taps the update button. It then polls the main looper until a toast appears or
 * a dialog other than a progress dialog does. After that it checks the screen text, the forecast
 * published on the shared app state and the stored settings. The successful case goes on to build
 * the forecast screen from the intent the settings screen started, and reads both of its tabs. The
 * helpers find views by type and by text rather than by id, so the tests depend on the order of
 * fields in the layout.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.complication.model.WeatherForecast;
import app.face.render.WeatherFetchTest;
import app.timestarter.TimeStarterApp;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreensTest {
	@Before
	public void pointAtTheStandIn() throws Exception {
		// Reuses WeatherFetchTest's setup step, so the fetch triggered here runs under the same
		// conditions as in that test.
		new WeatherFetchTest().pointAtTheStandIn();
	}

	/**
	 * Collects, depth first and in tree order, every view under view (itself included) that is an
	 * instance of type. found is filled and returned so a caller can pass a new list inline. A
	 * view that is not a ViewGroup ends the recursion, because the loop condition fails at once.
	 */
	static List<View> views(View view, Class<?> type, List<View> found) {
		if (type.isInstance(view)) found.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views(((ViewGroup) view).getChildAt(i), type, found);
		}
		return found;
	}

	/**
	 * Joins the text of every TextView below root, one per line, so assertions can use contains
	 * without knowing which view holds a value. Buttons and EditTexts are included because they
	 * extend TextView.
	 */
	static String texts(View root) {
		StringBuilder all = new StringBuilder();
		for (View v : views(root, TextView.class, new ArrayList<View>())) all.append(((TextView) v).getText()).append('\n');
		return all.toString();
	}

	/**
	 * Returns the first TextView whose text equals the resource string exactly, which is how
	 * buttons are found by their label. If nothing matches, it fails the test with an
	 * AssertionError naming the label.
	 */
	private static View button(View root, int text) {
		String label = root.getResources().getString(text);
		for (View v : views(root, TextView.class, new ArrayList<View>())) {
			if (label.contentEquals(((TextView) v).getText())) return v;
		}
		throw new AssertionError("no button " + label);
	}

	/** Enters the place, taps "update" and waits for the answer: a toast or a message. */
	private SettingsActivity2 saveAndUpdate(String latitude) throws Exception {
		// setup() runs create, start and resume, so the layout is inflated before it is searched.
		SettingsActivity2 screen = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
		View root = screen.findViewById(android.R.id.content);
		// Index 0 is taken as the latitude field and index 1 as the longitude field, by layout
		// order.
		List<View> inputs = views(root, EditText.class, new ArrayList<View>());
		((EditText) inputs.get(0)).setText(latitude);
		((EditText) inputs.get(1)).setText("37.6");
		((Spinner) views(root, Spinner.class, new ArrayList<View>()).get(0)).setSelection(2);
		button(root, R.string.weather_update).performClick();
		// Waits at most 400 rounds of 25 ms, about ten seconds, idling the main looper each round
		// so results posted to it run. It stops early once a toast exists or the latest dialog is
		// not a ProgressDialog. On timeout it returns anyway and leaves the assertions to fail.
		for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null
				&& (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog() instanceof ProgressDialog); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	@Test
	public void settingsSaveAndFetchThenTheForecastShowsBothTabs() throws Exception {
		SettingsActivity2 settings = saveAndUpdate("55.75");
		View root = settings.findViewById(android.R.id.content);
		assertEquals(settings.getString(R.string.weather_settings_saved), ShadowToast.getTextOfLatestToast());
		// The coordinates are shown with two decimals, so the 37.6 that was typed appears as
		// 37.60.
		assertTrue(texts(root).contains("55.75, 37.60"));
		// The fetched forecast is also published on the shared app state, with the same coordinate
		// text as its city.
		WeatherForecast stored = (WeatherForecast) TimeStarterApp.appState.sensorGroup.weather.forecast.getValue();
		assertEquals("55.75, 37.60", stored.header.city);

		// After done, spinner position 2 reads back as an update interval of two hours in
		// milliseconds. The last location keeps the coordinates as typed, joined by an underscore.
		settings.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		assertEquals(2 * 3600000, TimeStarterApp.settings.getUpdateInterval());
		assertEquals("55.75_37.6", TimeStarterApp.settings.getLastLocation());

		button(root, R.string.weather_show_forecast).performClick();
		// The button only starts an intent; the test builds ForecastActivity from that intent
		// itself.
		Intent opened = shadowOf(settings).getNextStartedActivity();
		ForecastActivity forecast = Robolectric.buildActivity(ForecastActivity.class, opened).setup().get();
		TabHost tabs = (TabHost) views(forecast.findViewById(android.R.id.content), TabHost.class, new ArrayList<View>()).get(0);
		assertEquals("Current", tabs.getCurrentTabTag());
		String current = texts(tabs.getCurrentView());
		// The Current tab shows the city and time zone from the stored forecast header, joined by
		// a comma.
		assertTrue(current, current.contains(stored.header.city + ", " + stored.header.timeZone));
		tabs.setCurrentTab(1);
		assertEquals("Forecast", tabs.getCurrentTabTag());
		String days = texts(tabs.getCurrentView());
		// The Forecast tab must show the condition text of entry 1 of the stored forecast.
		assertTrue(days, days.contains(WeatherForecast.getConditionText(stored.header.entries.get(1).condition)));
	}

	@Test
	public void aPlaceTheServerRefusesShowsTheError() throws Exception {
		// A latitude of 95 is refused. The error alert replaces the progress dialog, and the
		// forecast on app state is left without a header.
		saveAndUpdate("95");
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals(TimeStarterApp.instance.getString(R.string.err_location), shadowOf((android.app.AlertDialog) shown).getMessage());
		assertEquals(null, ((WeatherForecast) TimeStarterApp.appState.sensorGroup.weather.forecast.getValue()).header);
	}

	@Test
	public void aCoordinateThatIsNoNumberIsRefusedBeforeAnyFetch() throws Exception {
		// "-" is not a number, so the screen shows int_parse_error in an alert.
		saveAndUpdate("-");
		assertEquals(TimeStarterApp.instance.getString(R.string.int_parse_error),
				shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}
}
