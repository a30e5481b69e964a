/*
 * Checks how ScenarioScheduler.holds evaluates a list of rules against values in app state, here
 * mainly a battery level of 30. Null entries split the list into groups, and every group must
 * hold. Within a group, one active rule that matches is enough. The cases show that an inactive
 * rule never makes a group hold, even when its condition is true.
 */
package app.timestarter.core.scenario;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.complication.model.ActionSlot;
import app.complication.model.InfoField;
import app.complication.model.Operator;
import app.timestarter.TimeStarterApp;

@RunWith(RobolectricTestRunner.class)
public class ScenarioSchedulerTest {
	/**
	 * Builds a rule: the field goes in target, the operator in listener, the comparison value in
	 * payload, plus the active flag.
	 */
	private static ActionSlot rule(InfoField field, Operator operator, Object value, boolean active) {
		ActionSlot slot = new ActionSlot();
		slot.target = field;
		slot.listener = operator;
		slot.payload = value;
		slot.active = active;
		return slot;
	}

	@Test
	public void separatorsJoinGroupsThatMustAllHoldAndOneActiveRuleHoldsItsGroup() {
		// Every battery rule below is compared against this level of 30.
		TimeStarterApp.appState.systemData.battery.level.setValue(Integer.valueOf(30));
		ActionSlot low = rule(InfoField.BatteryLevel, Operator.Less, 20L, true);
		// The Long and Float values are compared with an Integer level, so the comparison is
		// numeric across boxed types: 30 >= 29.5 holds, 30 < 20 does not.
		ActionSlot high = rule(InfoField.BatteryLevel, Operator.MoreOrEqual, 29.5F, true);
		assertTrue(ScenarioScheduler.holds(Arrays.asList(low, high)));
		assertFalse(ScenarioScheduler.holds(Arrays.asList(low, null, high)));
		assertFalse(ScenarioScheduler.holds(Arrays.asList(low, rule(InfoField.BatteryLevel, Operator.Equal, 30L, false))));
		// Mod 10 holds for 30 and Mod 7 does not (30 leaves a remainder of 2), so Mod tests
		// whether the value divides evenly.
		assertTrue(ScenarioScheduler.holds(Arrays.asList(high, null, rule(InfoField.BatteryLevel, Operator.Mod, 10L, true))));
		assertFalse(ScenarioScheduler.holds(Arrays.asList(rule(InfoField.BatteryLevel, Operator.Mod, 7L, true))));
		// A rule on a non-numeric field compares text; it holds with the timer mode the app starts
		// with.
		assertTrue(ScenarioScheduler.holds(Arrays.asList(rule(InfoField.TimerMode, Operator.NotEqual, "Started", true))));
	}
}
