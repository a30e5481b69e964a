package app.timer.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.complication.model.ActionSlot;
import app.complication.model.InfoField;
import app.complication.model.Operator;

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
}
