/*
 * Exercises the settings screens one by one. Each test builds a screen and works its widgets or
 * menu. It then checks what landed in TimeStarterApp.settings and the shared appState values, and
 * where it matters, what a fresh screen or a decoder reads back. Several tests wait on background
 * work by polling with short sleeps while idling the main looper. The views helper and
 * WeatherScreensTest.views collect widgets by type, so tests can pick them by index in layout
 * order.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import app.dalvezo.DayOfWeek;
import app.face.render.NtpClientTest;
import app.face.render.SyncRecord;
import app.json.mapping.MappingSerializer;
import app.panel.states.PrefsState;
import app.sensor.state.BatteryLevel;
import app.status.state.PartVisibility;
import app.timestarter.TimeStarterApp;
import app.timestarter.time.DayCodec;
import localhost.SntpResponder;
import ru.rallerel.shell.ShellUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {
	/**
	 * Collects every view of the given type under the activity's content view, in the order
	 * WeatherScreensTest.views walks them; the argument must be an Activity.
	 */
	private static List<View> views(Object activity, Class<?> type) {
		View root = ((android.app.Activity) activity).findViewById(android.R.id.content);
		return WeatherScreensTest.views(root, type, new ArrayList<View>());
	}

	@Test
	public void advancedTogglesFlipTheWearFlagAndTheProcessorLoad() {
		AdvancedLauncher screen = Robolectric.buildActivity(AdvancedLauncher.class).setup().get();
		// Action rows are indexed by the ordinal of their Action constant.
		screen.actionViews[Action.EnforceWear.ordinal()].performClick();
		assertTrue(TimeStarterApp.settings.isEnforceWear());
		assertTrue((Boolean) TimeStarterApp.appState.systemData.isWear.getValue());
		// Enforcing wear also closes the screen.
		assertTrue(screen.isFinishing());
		// Reads the current state first, so the check holds whichever way the toggle starts.
		boolean load = PartVisibility.isOn(TimeStarterApp.appState.systemData.processor.monitoringState);
		// runActionAt takes the row as its ordinal in text form.
		AdvancedLauncher.runActionAt(String.valueOf(Action.ProcessorLoad.ordinal()), screen);
		assertEquals(!load, PartVisibility.isOn(TimeStarterApp.appState.systemData.processor.monitoringState));
	}

	@Test
	public void settingsAreExportedToStorageAndImportWithoutTheFileSaysSo() throws Exception {
		// A non-empty history gives the exported file a History entry to look for.
		TimeStarterApp.settings.setHistory("x");
		AdvancedLauncher screen = Robolectric.buildActivity(AdvancedLauncher.class).setup().get();
		ShadowEnvironment.setExternalStorageState("mounted");
		File exported = new File(Environment.getExternalStorageDirectory(), "Settings.xml");
		screen.actionViews[Action.Export.ordinal()].performClick();
		assertTrue(new String(Files.readAllBytes(exported.toPath()), "UTF-8").contains("History"));
		// With the exported file gone, import has nothing to read and reports this with a toast.
		exported.delete();
		screen.actionViews[Action.Import.ordinal()].performClick();
		assertEquals(screen.getString(R.string.cannotImportPreferences), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFaceChosenInThePickerBecomesCurrent() throws Exception {
		// A folder holding one face file, built from the raw resource and serialized to JSON.
		File folder = Files.createTempDirectory("faces").toFile();
		Files.write(new File(folder, "Digits.jsonface").toPath(),
				MappingSerializer.toJson(new ShellUtils().loadRawResource(), false, null).getBytes("UTF-8"));
		TimeStarterApp.settings.setPicturesFolder(folder.getPath());
		// Reloading after the folder change gives the picker the new face to show.
		TimeStarterApp.instance.reloadIndicators(false, null);
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
		// A press at 300 released at 100 is a drag of 200 px to the left, which moves the picker
		// to position 1.
		touch(picker.frontView, 300, 100);
		assertEquals(1, picker.position);
		// A press and release at the same point; the first one does not close the picker, but the
		// second does.
		touch(picker.frontView, 100, 100);
		assertFalse(picker.isFinishing());
		touch(picker.frontView, 100, 100);
		assertTrue(picker.isFinishing());
		// The face picked last becomes the current indicator, and its absolute path is saved.
		MappingSerializer current = (MappingSerializer) TimeStarterApp.appState.activityTracker.currentIndicator.getValue();
		assertEquals("Digits.jsonface", current.mappingFile.getName());
		assertEquals(current.mappingFile.getAbsolutePath(), TimeStarterApp.settings.getCurrentIndicatorPath());
	}

	/** A press at (fromX, 100), released at (100, 100). */
	private static void touch(View view, int fromX, int toX) {
		// Down and up both carry time 0 and y 100, so only the x positions differ.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void spokenTimePartsAreStoredAndSpokenInTheirOrder() {
		SpeechSettingsActivity screen = Robolectric.buildActivity(SpeechSettingsActivity.class).setup().get();
		// Slots 1 and 3 are turned off and 6 and 7 on; onPause is where the choice is stored.
		screen.dayChecks[1].setChecked(false);
		screen.dayChecks[3].setChecked(false);
		screen.dayChecks[6].setChecked(true);
		screen.dayChecks[7].setChecked(true);
		screen.onPause();
		DayOfWeek[] order = new DayOfWeek[8];
		boolean[] on = new boolean[8];
		DayCodec.decode(TimeStarterApp.settings.getDayCodes(), order, on);
		// The untouched slots 0, 2, 4 and 5 keep their earlier states.
		assertTrue(on[0] && !on[1] && on[2] && !on[3] && !on[4] && !on[5] && on[6] && on[7]);
		Calendar time = Calendar.getInstance();
		time.set(2026, Calendar.MARCH, 9, 14, 5);
		DayOfWeek[] parts = {DayOfWeek.HourValue, DayOfWeek.MinuteValue, DayOfWeek.MonthDay, DayOfWeek.Month};
		// With the flag true, the parts are spoken as numbers in the order given: hour 14, minute
		// 5, then the day of month and the month name.
		assertEquals("14 5 9 March", DayCodec.formatSpeech(time, true, parts));
		// With the flag false, 14 o'clock is spoken in 12-hour form with its meridiem, after a
		// lead-in phrase.
		assertEquals("The time is 2 PM", DayCodec.formatSpeech(time, false, new DayOfWeek[] {DayOfWeek.HourValue, DayOfWeek.Meridiem}));
	}

	@Test
	public void aBrokenPartsLineGivesEveryPartOnce() {
		// Four bad inputs: null, a repeated code, a first code past the last of the 8 parts, and a
		// list far too short.
		for (String codes : new String[] {null, "0+0+1+2+3+4+5+6+", "9+1+2+3+4+5+6+7+", "0+1+"}) {
			DayOfWeek[] order = new DayOfWeek[8];
			boolean[] on = new boolean[8];
			DayCodec.decode(codes, order, on);
			// Each one falls back to the full enum order, with every part present once and the
			// same default flags.
			assertEquals(java.util.Arrays.asList(DayOfWeek.values()), java.util.Arrays.asList(order));
			assertTrue(on[0] && on[3] && !on[4]);
		}
	}

	@Test
	public void batteryVoltagesAreStoredOnlyWhenFullIsAboveEmpty() {
		TimeRangeActivity screen = Robolectric.buildActivity(TimeRangeActivity.class).setup().get();
		// Field 0 holds the empty voltage and field 1 the full one.
		List<View> inputs = views(screen, EditText.class);
		((EditText) inputs.get(0)).setText("4000");
		((EditText) inputs.get(1)).setText("3500");
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		// 3500 is not above 4000, so Done keeps the screen open.
		assertFalse(screen.isFinishing());
		((EditText) inputs.get(1)).setText("4200");
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		assertTrue(screen.isFinishing());
		// Index 1 of the stored range is the full voltage.
		assertEquals(4200, BatteryLevel.loadVoltageRangeFromDevice()[1]);
	}

	@Test
	public void wristGestureSwitchesParametersAndStartPositionAreSaved() {
		CheckBoxSettingsActivity switches = Robolectric.buildActivity(CheckBoxSettingsActivity.class).setup().get();
		List<View> boxes = views(switches, CheckBox.class);
		((CheckBox) boxes.get(0)).setChecked(true);
		((CheckBox) boxes.get(1)).setChecked(false);
		// Unchecking box 1 hides the dependent childCheckA row.
		assertEquals(View.GONE, switches.childCheckA.getVisibility());
		((CheckBox) boxes.get(7)).setChecked(true);
		switches.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		// Done publishes the switches as a PrefsState and saves its string form.
		PrefsState saved = (PrefsState) TimeStarterApp.appState.activityTracker.watchGestureData.getValue();
		assertTrue(saved.enabled && saved.screenDown && !saved.armUp);
		assertEquals(saved.toString(), TimeStarterApp.settings.getSensorPrefs());

		SensorManager sensors = (SensorManager) TimeStarterApp.instance.getSystemService(Context.SENSOR_SERVICE);
		// A shadow accelerometer must exist for the parameters screen to listen to.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		TimeSettingsActivity parameters = Robolectric.buildActivity(TimeSettingsActivity.class).setup().get();
		// The second button starts capturing the start position from the sensor.
		views(parameters, Button.class).get(1).performClick();
		// One reading, whose z value of 9.5 becomes the start position.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {1.5f, 2, 9.5f}).build());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after the dialog's positive button lets the screen unregister its sensor
		// listener.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(sensors).hasListener(parameters.listener));
		List<View> inputs = views(parameters, EditText.class);
		((EditText) inputs.get(0)).setText("x");
		parameters.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		// A non-numeric tilt is refused and the screen stays open.
		assertFalse(parameters.isFinishing());
		((EditText) inputs.get(0)).setText("11");
		parameters.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		saved = (PrefsState) TimeStarterApp.appState.activityTracker.watchGestureData.getValue();
		// The tilt entered in degrees is kept in radians: 11 × π / 180 ≈ 0.192.
		assertEquals(0.192f, saved.tiltAngle, 0.001f);
		parameters = Robolectric.buildActivity(TimeSettingsActivity.class).setup().get();
		// A fresh screen turns the stored radians back into the 11 that was typed.
		assertEquals("11", ((EditText) views(parameters, EditText.class).get(0)).getText().toString());
		assertEquals(9.5f, saved.startZ, 0.001f);
		// Saving the parameters keeps the switches saved earlier.
		assertTrue(saved.enabled && saved.screenDown);
	}

	@Test
	public void clockCheckShowsAndStoresTheOffsetMeasuredOverNtp() throws Exception {
		// A loopback address is handed to the app as its NTP server.
		String host = NtpClientTest.freeLoopback();
		TimeStarterApp.settings.setNtpServer(host);
		// A local SNTP responder built with 4000 and 0; try-with-resources closes it when the test
		// ends.
		try (SntpResponder responder = new SntpResponder(InetAddress.getByName(host), 4000, 0)) {
			TimeStarterActivity check = Robolectric.buildActivity(TimeStarterActivity.class).setup().get();
			check.startButton.performClick();
			// The start button is hidden while measuring. This waits up to 100 rounds of 50 ms
			// (five seconds), idling the main looper so the result can post.
			for (int i = 0; i < 100 && check.startButton.getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The offset shown and the one saved are both expected near -4000, within 100.
			assertEquals(-4000, Long.parseLong(check.offsetText.getText().toString()), 100);
			assertEquals(-4000, new SyncRecord(TimeStarterApp.settings.getSyncRecord()).clockOffset, 100);
		}
	}

	@Test
	public void hubOpensEveryCategoryScreenAndTheAboutDialog() {
		MainSettingsActivity.start(TimeStarterApp.instance);
		// Starting from the application context leaves the intent on the application's shadow.
		Intent started = shadowOf(TimeStarterApp.instance).getNextStartedActivity();
		MainSettingsActivity hub = Robolectric.buildActivity(MainSettingsActivity.class, started).setup().get();
		hub.categoryViews[SettingsCategory.Tools.ordinal()].performClick();
		// The Tools category opens another hub screen for result.
		MainSettingsActivity tools = Robolectric.buildActivity(MainSettingsActivity.class,
				shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
		tools.categoryViews[SettingsCategory.Advanced.ordinal()].performClick();
		assertEquals(AdvancedLauncher.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
		tools.categoryViews[SettingsCategory.About.ordinal()].performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		String about = "";
		// Joins the texts of all TextViews in the dialog with a "|" after each, so the check below
		// can match one whole TextView's text.
		for (View text : WeatherScreensTest.views(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), TextView.class, new ArrayList<View>()))
			about += ((TextView) text).getText() + "|";
		// The joined text is passed as the failure message.
		assertTrue(about, about.contains("|Version 1.0\n\n" + tools.getString(R.string.aboutAppText) + "\n|"));
		TimeStarterApp.settings.setPicturesFolder(System.getProperty("java.io.tmpdir"));
		while (shadowOf(tools).getNextStartedActivity() != null);
		// The queue of started activities was drained just above, so each category's check sees
		// only its own start.
		for (SettingsCategory category : SettingsCategory.values()) {
			if (category != SettingsCategory.About) {
				MainSettingsActivity.handleCategory(category, false, null, tools);
				// Each category other than About starts exactly one activity: the first poll finds
				// it and the second finds nothing.
				assertTrue(category.name(), shadowOf(tools).getNextStartedActivity() != null);
				assertEquals(category.name(), null, shadowOf(tools).getNextStartedActivity());
			}
		}
	}

	@Test
	public void uiSettingsStoreTheChangeAndRelabelTheirOwnRow() {
		MainSettingsActivity hub = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
		hub.categoryViews[SettingsCategory.UiSettings.ordinal()].performClick();
		// UiSettings opens SettingsActivity for result.
		Intent request = shadowOf(hub).getNextStartedActivityForResult().intent;
		SettingsActivity ui = Robolectric.buildActivity(SettingsActivity.class, request).setup().get();
		ui.actionViews[MenuItemResource.TransparentBackground.ordinal()].performClick();
		assertTrue(TimeStarterApp.settings.isTransparentBackground());
		// The result intent reports that a setting changed.
		assertTrue(SettingsActivity.hasChanges(shadowOf(ui).getResultIntent()));
		// A second screen is built from the same request for the next row.
		ui = Robolectric.buildActivity(SettingsActivity.class, request).setup().get();
		int row = MenuItemResource.QuadrantsOrSectors.ordinal();
		ui.actionViews[row].performClick();
		assertTrue(TimeStarterApp.settings.isQuadrantMode());
		// The row's label view has the row's ordinal as its id, and after the switch it reads the
		// square quadrant title.
		assertEquals(ui.getString(R.string.square_quadrant_view), ((TextView) ui.actionViews[row].findViewById(row)).getText().toString());
	}

	@Test
	public void aFolderChosenLoadsItsFacesAndTheLastBecomesCurrent() throws Exception {
		File folder = Files.createTempDirectory("faces").toFile();
		Files.write(new File(folder, "Digits.jsonface").toPath(),
				MappingSerializer.toJson(new ShellUtils().loadRawResource(), false, null).getBytes("UTF-8"));
		FolderPickerActivity picker = Robolectric.buildActivity(FolderPickerActivity.class).setup().get();
		// The first button opens a folder chooser for result.
		views(picker, Button.class).get(0).performClick();
		Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
		// Returns the folder path with result code 1, which is Activity.RESULT_FIRST_USER.
		shadowOf(picker).receiveResult(chooser, 1, new Intent().putExtra("fileExtraName", folder.getPath()));
		// Polls for up to five seconds, idling the main looper, until the picker finishes after
		// loading the folder.
		for (int i = 0; i < 100 && !picker.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(folder.getPath(), TimeStarterApp.settings.getPicturesFolder());
		MappingSerializer current = (MappingSerializer) TimeStarterApp.appState.activityTracker.currentIndicator.getValue();
		// The face file in the chosen folder is now current.
		assertEquals(new File(folder, "Digits.jsonface").getAbsolutePath(), current.mappingFile.getAbsolutePath());
	}
}
