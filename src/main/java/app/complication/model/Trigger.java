/*
 * Extends Item with an embedded Scenario and converts lists of triggers to and from one
 * ListBuilder string.
 */
package app.complication.model;

import app.panel.serial.Embedded;
import app.panel.serial.ListBuilder;

import java.util.ArrayList;
import java.util.List;

public final class Trigger extends Item {

	public Trigger() {
		super();
	}

	public Trigger(TimerType type) {
		super();
		timerType = type;
	}

	/**
	 * Entries come in pairs, the trigger's own serialized form followed by its scenario; a null
	 * string gives an empty list.
	 */
	public static List<Trigger> parseAll(String data) {
		List<Trigger> result = new ArrayList<Trigger>();
		if (data == null) {
			return result;
		}
		List<String> list = ListBuilder.splitEntries(data);
		for (int i = 0; i < list.size(); i += 2) {
			Trigger scenario = new Trigger();
			scenario.deserialize((list.get(i)));
			scenario.scenario = new Scenario(list.get(i + 1));
			result.add(scenario);
		}
		return result;
	}

	public static String serializeAll(List<Trigger> triggers) {
		ListBuilder builder = new ListBuilder();
		for (Trigger trigger : triggers) {
			builder.append(trigger.toString());
			// scenario must be non-null here; its string follows the trigger's so parseAll can
			// read the pair back.
			builder.append(trigger.scenario.toString());
		}
		return builder.build();
	}

	@Embedded
	public Scenario scenario;
	public int count;
}
