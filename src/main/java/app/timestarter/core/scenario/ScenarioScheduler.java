package app.timestarter.core.scenario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.complication.model.Action;
import app.complication.model.ActionSlot;
import app.complication.model.Operator;
import app.complication.model.Scenario;
import app.complication.model.Trigger;
import app.complication.model.ValueAction;
import app.status.state.FaceListener;
import app.status.state.PartDescription;
import app.status.state.SettingKey;
import app.timer.ui.InfoEditorActivity;
import app.timer.ui.MainController;
import app.timestarter.TimeStarterApp;

/**
 * Watches the values that an enabled scenario's conditions read. When the conditions come to hold
 * the scenario's start actions run, when they stop holding its stop actions run. The conditions
 * are rules with null separators ("and") between groups: a group holds when one of its active
 * rules holds, and the scenario holds when every group does. A trigger's scenario is watched the same way.
 */
public final class ScenarioScheduler {

	/** The app's scheduler, which the scenario list and the start of the app hand the scenarios. */
	public static final ScenarioScheduler instance = new ScenarioScheduler();

	private final Map<Integer, Watch> watches = new HashMap<Integer, Watch>();
	/** The watches of the triggers (TimerEditActivity), by the trigger's id. */
	private final Map<Integer, Watch> triggers = new HashMap<Integer, Watch>();

	public void schedule(Scenario scenario) {
		if (!scenario.enabled) {
			return;
		}
		watches.put(scenario.order, watch(scenario));
	}

	/** Watches a trigger's rules as a scenario's, in place of the ones it had; its editor has no switch, so it is on. */
	public void schedule(Trigger trigger) {
		cancel(trigger);
		triggers.put(trigger.id, watch(trigger.scenario));
	}

	private static Watch watch(Scenario scenario) {
		Watch watch = new Watch(scenario);
		for (ActionSlot slot : scenario.conditions) {
			PartDescription value = slot == null ? null : (PartDescription) TimeStarterApp.appState.valueByField.get(slot.target);
			if (value != null) {
				value.addListener(watch);
				watch.values.add(value);
			}
		}
		watch.onSettingChanged(null);
		return watch;
	}

	public void cancel(Scenario scenario) {
		stop(watches.remove(scenario.order));
	}

	public void cancel(Trigger trigger) {
		stop(triggers.remove(trigger.id));
	}

	private static void stop(Watch watch) {
		if (watch != null) {
			for (PartDescription value : watch.values) {
				value.removeListener(watch);
			}
		}
	}

	static boolean holds(List<ActionSlot> conditions) {
		Boolean group = null;
		for (int i = 0; i <= conditions.size(); i++) {
			ActionSlot slot = i < conditions.size() ? conditions.get(i) : null;
			if (slot == null) {
				if (group != null && !group) {
					return false;
				}
				group = null;
			} else if (slot.active && slot.target.isSelectable) {
				group = (group != null && group) || matches(slot, InfoEditorActivity.getValue(slot.target));
			}
		}
		return true;
	}

	static boolean matches(ActionSlot rule, Object value) {
		int order;
		if (value instanceof Number && rule.payload instanceof Number) {
			double a = ((Number) value).doubleValue();
			double b = ((Number) rule.payload).doubleValue();
			if (rule.listener == Operator.Mod) {
				return a % b == 0;
			}
			order = Double.compare(a, b);
		} else {
			order = String.valueOf(value).compareTo(String.valueOf(rule.payload));
		}
		switch (rule.listener) {
		case Equal:
			return order == 0;
		case NotEqual:
			return order != 0;
		case More:
			return order > 0;
		case MoreOrEqual:
			return order >= 0;
		case Less:
			return order < 0;
		case LessOrEqual:
			return order <= 0;
		default:
			return false;
		}
	}

	private static final class Watch implements FaceListener {
		final Scenario scenario;
		final List<PartDescription> values = new ArrayList<PartDescription>();
		private Boolean held;

		Watch(Scenario scenario) {
			this.scenario = scenario;
		}

		@Override
		public void onSettingChanged(SettingKey key) {
			boolean now = holds(scenario.conditions);
			if (held != null && held == now) {
				return;
			}
			boolean first = held == null;
			held = now;
			if (now || !first) {
				for (Action action : now ? scenario.trueActions : scenario.falseActions) {
					MainController.dispatch(null, new ValueAction(null, action.type, action.value), null, null, null, null);
				}
			}
		}
	}
}
