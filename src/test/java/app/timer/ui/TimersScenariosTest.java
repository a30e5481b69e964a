package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TimePicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowSystemClock;

import app.battery.monitor.TimerData;
import app.complication.model.Action;
import app.complication.model.ActionSlot;
import app.complication.model.ActionType;
import app.complication.model.InfoField;
import app.complication.model.Operator;
import app.complication.model.Scenario;
import app.complication.model.TimeSource;
import app.complication.model.TimerState;
import app.complication.model.TimerType;
import app.complication.model.ValueAction;
import app.timestarter.TimeStarterApp;

@RunWith(RobolectricTestRunner.class)
public class TimersScenariosTest {
	/** Taps the button with the given text on the screen. */
	static void tap(Activity screen, int textId) {
		for (View v : WeatherScreensTest.views(screen.findViewById(android.R.id.content), Button.class, new ArrayList<View>())) {
			if (screen.getString(textId).equals(((Button) v).getText().toString())) v.performClick();
		}
	}

	private static boolean rulesAccepted(ActionSlot... rules) {
		RuleListActivity.launch(new ArrayList(Arrays.asList(rules)), 3, Robolectric.buildActivity(Activity.class).get());
		RuleListActivity screen = Robolectric.buildActivity(RuleListActivity.class).setup().get();
		tap(screen, R.string.done);
		return screen.isFinishing();
	}

	/** Battery level below 20. */
	private static ActionSlot rule(boolean active) {
		ActionSlot rule = new ActionSlot();
		rule.target = InfoField.BatteryLevel;
		rule.listener = Operator.Less;
		rule.payload = 20L;
		rule.active = active;
		return rule;
	}

	@Test
	public void aRuleListNeedsAnActiveRuleAndNoSeparatorAtAnEnd() {
		assertFalse(rulesAccepted(rule(false)));
		assertFalse(rulesAccepted(rule(true), null));
		assertTrue(rulesAccepted(rule(true)));
	}

	/** Names a new alarm timer, sets it to count down one minute, taps Done; returns whether the editor closed. */
	private static boolean saveCountdown(String name) {
		TimerEditActivity2 editor = Robolectric.buildActivity(TimerEditActivity2.class).setup().get();
		View root = editor.findViewById(android.R.id.content);
		((EditText) WeatherScreensTest.views(root, EditText.class, new ArrayList<View>()).get(0)).setText(name);
		for (View v : WeatherScreensTest.views(root, RadioButton.class, new ArrayList<View>())) {
			CharSequence text = ((RadioButton) v).getText();
			if (text.equals(editor.getString(R.string.timer_mode_countdown)) || text.equals(editor.getString(R.string.timer_interval))) {
				((RadioButton) v).setChecked(true);
			}
		}
		TimePicker picker = (TimePicker) WeatherScreensTest.views(root, TimePicker.class, new ArrayList<View>()).get(0);
		picker.setCurrentHour(0);
		picker.setCurrentMinute(1);
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		return editor.isFinishing();
	}

	@Test
	@Config(instrumentedPackages = "app.battery.monitor")
	public void anEditedCountdownStartedByItsActionTogglesAndStopsWhenItsMinuteIsOver() {
		assertTrue(saveCountdown("tea"));
		assertFalse(saveCountdown("tea"));
		TimerEditActivity.startEditMode(TimerType.CountUp, 2, Robolectric.buildActivity(Activity.class).get());
		TimerEditActivity trigger = Robolectric.buildActivity(TimerEditActivity.class).setup().get();
		trigger.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		assertFalse(trigger.isFinishing());

		TimerData timer = TimeStarterApp.appState.activityTracker.stepSensor;
		ValueAction startStop = new ValueAction(null, ActionType.TimerStartStop, "3 Start true false tea");
		MainController.dispatch(null, startStop, null, null, null, null);
		assertEquals(TimerState.Started, timer.timerState.getValue());
		assertEquals(1, timer.minutes.getValue());
		MainController.dispatch(null, startStop, null, null, null, null);
		assertEquals(TimerState.Stopped, timer.timerState.getValue());
		MainController.dispatch(null, startStop, null, null, null, null);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		timer.updateRemaining();
		assertEquals(TimerState.Stopped, timer.timerState.getValue());
		assertEquals(0, timer.elapsedMillis.getValue());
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
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		assertFalse(editor.isFinishing());
		ItemEditActivity.currentItem.conditions.add(rule(true));
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		assertTrue(editor.isFinishing());
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals("low", Scenario.parseList(TimeStarterApp.settings.getConditionals()).get(0).text);
		assertEquals(TimeSource.Time, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
		TimeStarterApp.appState.systemData.battery.level.setValue(Integer.valueOf(10));
		assertEquals(TimeSource.Timer, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
	}
}
