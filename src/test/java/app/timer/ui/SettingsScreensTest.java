/*
 * Adds time zones through TimeEntryActivity under a GMT default. It checks what the screen
 * refuses, how it stores an offset, and that deleting an entry in TimeZonesLauncher also shrinks
 * the live list in appState. addZone fills the first TimePicker and first EditText and reports
 * whether Done closed the screen.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.complication.model.TimeZoneEntry;
import app.timestarter.TimeStarterApp;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	/** Enters a new zone at +hours, named name, taps Done; returns whether the screen closed. */
	private static boolean addZone(int hours, String name) {
		TimeEntryActivity screen = Robolectric.buildActivity(TimeEntryActivity.class).setup().get();
		View root = screen.findViewById(android.R.id.content);
		TimePicker picker = (TimePicker) WeatherScreensTest.views(root, TimePicker.class, new ArrayList<View>()).get(0);
		picker.setCurrentHour(hours);
		// Minutes stay 0, so each zone is a whole number of hours.
		picker.setCurrentMinute(0);
		((EditText) WeatherScreensTest.views(root, EditText.class, new ArrayList<View>()).get(0)).setText(name);
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		return screen.isFinishing();
	}

	@Test
	public void aNewTimeZoneIsSavedADuplicateOrTheDevicesOwnOffsetIsRefusedAndADeletedOneLeavesTheLiveList() {
		// With GMT as the default, the device's own offset is 0, so the zone at 0 hours is the
		// device's own.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT"));
		assertTrue(addZone(5, "A"));
		// Same offset as A, so it is refused even though the name differs.
		assertFalse(addZone(5, "B"));
		assertFalse(addZone(0, "C"));
		assertTrue(addZone(7, "D"));
		List<TimeZoneEntry> saved = TimeZoneEntry.parseList(TimeStarterApp.settings.getTimeZones());
		assertEquals(2, saved.size());
		// The offset is stored in minutes: 7 hours × 60 = 420.
		assertEquals(420, saved.get(1).timeShift);
		assertEquals(2, ((TimeZoneEntry[]) TimeStarterApp.appState.activityTracker.timeZones.getValue()).length);

		TimeZonesLauncher list = Robolectric.buildActivity(TimeZonesLauncher.class).setup().get();
		List<View> buttons = WeatherScreensTest.views(list.findViewById(android.R.id.content), Button.class, new ArrayList<View>());
		// The last button on the list removes D, the second entry, leaving A.
		buttons.get(buttons.size() - 1).performClick();
		TimeZoneEntry[] live = (TimeZoneEntry[]) TimeStarterApp.appState.activityTracker.timeZones.getValue();
		assertEquals(1, live.length);
		assertEquals("A", live[0].name);
	}
}
