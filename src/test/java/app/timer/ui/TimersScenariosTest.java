/*
 * Takes timers, triggers and scenarios from their editors to the moment they act. The editors
 * write to TimeStarterApp.settings and the shared appState. Then MainController.dispatch with
 * TimerStartStop action strings, the shadow clock, or a change of battery level drives them. The
 * tests read timer state, notifications, vibration, played ringtones and the face display mode.
 * Editor state such as TimerEditActivity.currentTimer and ItemEditActivity.currentItem is static
 * and is edited directly before Done, while Rung stands in for Ringtone.play so plays are
 * recorded.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import app.battery.monitor.TimerData;
import app.complication.model.Action;
import app.complication.model.ActionSlot;
import app.complication.model.ActionType;
import app.complication.model.InfoField;
import app.complication.model.Item;
import app.complication.model.Operator;
import app.complication.model.Scenario;
import app.complication.model.TimeSource;
import app.complication.model.TimerState;
import app.complication.model.TimerType;
import app.complication.model.Trigger;
import app.complication.model.ValueAction;
import app.timestarter.TimeStarterApp;

@RunWith(RobolectricTestRunner.class)
public class TimersScenariosTest {
	/** Taps the button with the given text on the screen. */
	static void tap(Activity screen, int textId) {
		// Clicks every button whose text equals the string, so two buttons with the same text
		// would both be clicked.
		for (View v : WeatherScreensTest.views(screen.findViewById(android.R.id.content), Button.class, new ArrayList<View>())) {
			if (screen.getString(textId).equals(((Button) v).getText().toString())) v.performClick();
		}
	}

	private static boolean rulesAccepted(ActionSlot... rules) {
		// The list screen is built without the launch intent, so it gets the rules from what
		// launch left behind rather than from extras.
		RuleListActivity.launch(new ArrayList(Arrays.asList(rules)), 3, Robolectric.buildActivity(Activity.class).get());
		RuleListActivity screen = Robolectric.buildActivity(RuleListActivity.class).setup().get();
		tap(screen, R.string.done);
		// Done closes the screen only when the rule list is accepted.
		return screen.isFinishing();
	}

	/** Battery level below 20. */
	private static ActionSlot rule(boolean active) {
		// Reads as battery level, Less, 20; the payload is a long.
		ActionSlot rule = new ActionSlot();
		rule.target = InfoField.BatteryLevel;
		rule.listener = Operator.Less;
		rule.payload = 20L;
		rule.active = active;
		return rule;
	}

	@Test
	public void aRuleListNeedsAnActiveRuleAndNoSeparatorAtAnEnd() {
		// A list whose only rule is inactive is refused, and so is one ending in a null separator.
		assertFalse(rulesAccepted(rule(false)));
		assertFalse(rulesAccepted(rule(true), null));
		assertTrue(rulesAccepted(rule(true)));
	}

	@Test
	public void aRuleEditedThenCancelledStaysAsItWasAndAnAcceptedEditReplacesIt() {
		ActionSlot kept = rule(true);
		RuleListActivity.launch(new ArrayList(Arrays.asList(kept)), 3, Robolectric.buildActivity(Activity.class).get());
		RuleListActivity screen = Robolectric.buildActivity(RuleListActivity.class).setup().get();
		for (boolean accept : new boolean[] {false, true}) {
			// Each rule row carries its rule object as its tag, which is how the row is found.
			screen.getWindow().getDecorView().findViewWithTag(screen.getItems().get(0)).performLongClick();
			Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
			RuleEditorActivity editor = Robolectric.buildActivity(RuleEditorActivity.class, started).setup().get();
			((Spinner) WeatherScreensTest.views(editor.findViewById(android.R.id.content), Spinner.class, new ArrayList<View>()).get(0))
					.setSelection(Operator.values().length - 1);
			// The last operator was picked in the spinner so that a kept edit is easy to tell from
			// Less; idling lets the selection reach the editor before Done.
			shadowOf(editor.getMainLooper()).idle();
			// Only the accepted round presses Done in the editor.
			if (accept) editor.canFinish();
			shadowOf(screen).receiveResult(started, accept ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
			// A cancelled edit leaves Less; an accepted one puts the last operator in the list's
			// item.
			assertEquals(accept ? Operator.values()[Operator.values().length - 1] : Operator.Less, ((ActionSlot) screen.getItems().get(0)).listener);
		}
		// The rule object passed in is never changed, so the editor works on a copy.
		assertEquals(Operator.Less, kept.listener);
	}

	/** Names a new alarm timer, sets it to count down one minute, ticks the boxes, taps Done; returns whether the editor closed. */
	private static boolean saveCountdown(String name, int... boxes) {
		TimerEditActivity2 editor = Robolectric.buildActivity(TimerEditActivity2.class).setup().get();
		View root = editor.findViewById(android.R.id.content);
		((EditText) WeatherScreensTest.views(root, EditText.class, new ArrayList<View>()).get(0)).setText(name);
		for (View v : WeatherScreensTest.views(root, RadioButton.class, new ArrayList<View>())) {
			CharSequence text = ((RadioButton) v).getText();
			if (text.equals(editor.getString(R.string.timer_mode_countdown)) || text.equals(editor.getString(R.string.timer_interval))) {
				((RadioButton) v).setChecked(true);
			}
		}
		for (View v : WeatherScreensTest.views(root, CheckBox.class, new ArrayList<View>())) {
			for (int box : boxes) {
				if (((CheckBox) v).getText().equals(editor.getString(box))) ((CheckBox) v).setChecked(true);
			}
		}
		// Every media source is given a length of 1000 ms so the player can load the picked tones.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		for (int code = 1; code <= 2; code++) {
			// Request codes 1 and 2 each get a picked ringtone, tone/1 and tone/2.
			editor.onActivityResult(code, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/tone/" + code)));
		}
		TimePicker picker = (TimePicker) WeatherScreensTest.views(root, TimePicker.class, new ArrayList<View>()).get(0);
		picker.setCurrentHour(0);
		// Zero hours and one minute make a one-minute countdown.
		picker.setCurrentMinute(1);
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		return editor.isFinishing();
	}

	@Test
	@Config(instrumentedPackages = "app.battery.monitor")
	public void anEditedCountdownStartedByItsActionTogglesAndStopsWhenItsMinuteIsOver() {
		assertTrue(saveCountdown("tea"));
		// A second timer named tea is refused.
		assertFalse(saveCountdown("tea"));
		TimerEditActivity.startEditMode(TimerType.CountUp, 2, Robolectric.buildActivity(Activity.class).get());
		TimerEditActivity trigger = Robolectric.buildActivity(TimerEditActivity.class).setup().get();
		// Done on an untouched trigger editor keeps it open.
		trigger.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		assertFalse(trigger.isFinishing());

		// The running timer's data lives in the tracker's stepSensor field.
		TimerData timer = TimeStarterApp.appState.activityTracker.stepSensor;
		ValueAction startStop = new ValueAction(null, ActionType.TimerStartStop, "3 Start true false tea");
		// The same action toggles: it starts with one minute, then stops, then starts again.
		MainController.dispatch(null, startStop, null, null, null, null);
		assertEquals(TimerState.Started, timer.timerState.getValue());
		assertEquals(1, timer.minutes.getValue());
		MainController.dispatch(null, startStop, null, null, null, null);
		assertEquals(TimerState.Stopped, timer.timerState.getValue());
		MainController.dispatch(null, startStop, null, null, null, null);
		// Moves the system clock past the minute; updateRemaining is then called by hand to read
		// the new time.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		timer.updateRemaining();
		assertEquals(TimerState.Stopped, timer.timerState.getValue());
		// Once the minute is over, the countdown stops by itself and its elapsed time is reset to
		// 0.
		assertEquals(0, timer.elapsedMillis.getValue());

		// a name with a space beside a hyphen goes through the action form and back
		assertTrue(saveCountdown("Work - break"));
		// The form opens on the timer named "Work - break".
		TimerActionActivity form = Robolectric.buildActivity(TimerActionActivity.class,
				new Intent().putExtra("actionDataItemName", "Work - break")).setup().get();
		for (View v : WeatherScreensTest.views(form.findViewById(android.R.id.content), CheckBox.class, new ArrayList<View>())) {
			if (((CheckBox) v).getText().equals(form.getString(R.string.start_timer))) ((CheckBox) v).setChecked(true);
		}
		assertTrue(form.canFinish());
		// The action data the form returns still names the timer exactly, spaces and hyphen
		// included, so dispatch starts it.
		MainController.dispatch(null, new ValueAction(null, ActionType.TimerStartStop, TimerActionActivity.extractActionData(shadowOf(form).getResultIntent())), null, null, null, null);
		assertEquals(TimerState.Started, timer.timerState.getValue());
		assertEquals("Work - break", ((Item) timer.timerConfig.getValue()).name);
	}

	/** The ringtones played, by their uri. */
	@Implements(Ringtone.class)
	public static class Rung {
		/**
		 * Static, so plays from any Ringtone instance land in one list.
		 */
		static final List<Uri> played = new ArrayList<>();
		@RealObject Ringtone ringtone;

		@Implementation
		protected void play() {
			// Records the uri only; no sound is made.
			played.add(ringtone.getUri());
		}
	}

	@Test
	@Config(shadows = Rung.class, instrumentedPackages = "app.battery.monitor")
	public void aCountdownThatEndsRingsAndVibratesAsItsEditorSetItAndItsActionNotifies() {
		// The enabled, vibrate, sound and repeat boxes are ticked.
		assertTrue(saveCountdown("eggs", R.string.timer_enabled, R.string.timer_vibrate, R.string.timer_sound, R.string.timer_repeat));
		MainController.dispatch(null, new ValueAction(null, ActionType.TimerStartStop, "3 Start true false eggs"), null, null, null, null);
		NotificationManager notifications = (NotificationManager) TimeStarterApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
		// Starting posts a notification titled with the timer name and "Start".
		assertEquals("eggs Start", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
		Vibrator vibrator = (Vibrator) TimeStarterApp.instance.getSystemService(Context.VIBRATOR_SERVICE);
		// Nothing vibrates when this timer starts.
		assertEquals(null, shadowOf(vibrator).getPattern());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		TimeStarterApp.appState.activityTracker.stepSensor.updateRemaining();
		// At the end, only the tone picked under request code 1 is played, and only once.
		assertEquals(Arrays.asList(Uri.parse("content://media/tone/1")), Rung.played);
		// The end vibration pattern has 4 entries.
		assertEquals(4, shadowOf(vibrator).getPattern().length);
	}

	@Test
	public void vibrateOnStartTickedInTimerCreatorOptionsVibratesWhenATimerStarts() {
		TimeStarterSettings options = Robolectric.buildActivity(TimeStarterSettings.class).setup().get();
		for (View v : WeatherScreensTest.views(options.findViewById(android.R.id.content), CheckBox.class, new ArrayList<View>())) {
			if (((CheckBox) v).getText().equals(options.getString(R.string.vibrate_on_start))) ((CheckBox) v).setChecked(true);
		}
		// Done stores the option before the timer is created.
		options.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		assertTrue(saveCountdown("tea"));
		Vibrator vibrator = (Vibrator) TimeStarterApp.instance.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(null, shadowOf(vibrator).getPattern());
		// With the option saved, the start itself vibrates, with a 4-entry pattern.
		MainController.dispatch(null, new ValueAction(null, ActionType.TimerStartStop, "3 Start false false tea"), null, null, null, null);
		assertEquals(4, shadowOf(vibrator).getPattern().length);
	}

	@Test
	public void aTriggerSavedInItsEditorRunsItsStartActionsWhenItsRuleComesToHold() {
		// Battery is at 50, so the below-20 rule does not hold when the trigger is saved.
		TimeStarterApp.appState.systemData.battery.level.setValue(Integer.valueOf(50));
		TimerEditActivity.startEditMode(TimerType.CountUp, 2, Robolectric.buildActivity(Activity.class).get());
		TimerEditActivity editor = Robolectric.buildActivity(TimerEditActivity.class).setup().get();
		((EditText) WeatherScreensTest.views(editor.findViewById(android.R.id.content), EditText.class, new ArrayList<View>()).get(0)).setText("boil");
		// The rule and the start action are added straight to the editor's static timer before
		// Done.
		TimerEditActivity.currentTimer.scenario.conditions.add(rule(true));
		TimerEditActivity.currentTimer.scenario.trueActions.add(new Action(ActionType.TimeToSunrise, null));
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		// The trigger is saved in the triggers JSON under its typed name.
		assertEquals("boil", Trigger.parseAll(TimeStarterApp.settings.getTriggersJson()).get(0).name);
		assertEquals(TimeSource.Time, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
		TimeStarterApp.appState.systemData.battery.level.setValue(Integer.valueOf(10));
		// Setting the level to 10 makes the rule hold, and the display switches to Sunrise with no
		// looper idling in between.
		assertEquals(TimeSource.Sunrise, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
	}

	@Test
	public void aScenarioAddedToTheListIsSavedAndRunsItsStartActionsWhenItsRuleComesToHold() {
		TimeStarterApp.appState.systemData.battery.level.setValue(Integer.valueOf(50));
		ConditionalsLauncher list = Robolectric.buildActivity(ConditionalsLauncher.class).setup().get();
		list.onAddClicked();
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		ItemEditActivity editor = Robolectric.buildActivity(ItemEditActivity.class, edit).setup().get();
		((EditText) WeatherScreensTest.views(editor.findViewById(android.R.id.content), EditText.class, new ArrayList<View>()).get(0)).setText("low");
		ItemEditActivity.currentItem.trueActions.add(new Action(ActionType.TimeToTimer, null));
		// An action without any rule is refused.
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		assertFalse(editor.isFinishing());
		ItemEditActivity.currentItem.conditions.add(rule(true));
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		assertTrue(editor.isFinishing());
		// The OK is handed to the list before the saved scenarios are read.
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals("low", Scenario.parseList(TimeStarterApp.settings.getConditionals()).get(0).text);
		assertEquals(TimeSource.Time, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
		TimeStarterApp.appState.systemData.battery.level.setValue(Integer.valueOf(10));
		// At level 10 the rule holds, and the scenario's action switches the display to Timer.
		assertEquals(TimeSource.Timer, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
	}
}
