/*
 * Pairs a button action with an Action and converts the pair to and from text: the button name,
 * one space, then the serialized action.
 */
package app.complication.model;

import app.timer.ui.ButtonAction;

import ru.sql.mapper.annotation.Relation;
import ru.sql.mapper.annotation.Table;
import ru.sql.mapper.annotation.Transient;

@Table(name = "GlobalAction")
public final class GlobalAction {

	public GlobalAction(ButtonAction pType, Action pAction) {
		type = pType;
		action = pAction;
	}

	/**
	 * Splits at the first space only, so the serialized action may itself contain spaces; an
	 * unknown button name makes valueOf throw IllegalArgumentException.
	 */
	public GlobalAction(String data) {
		int index = data.indexOf(' ');
		if (index < 0) {
			throw new IllegalStateException("Missed global action separator - " + data);
		}
		type = ButtonAction.valueOf(data.substring(0, index));
		action = Action.parse(data.substring(index + 1));
	}

	public final void appendTo(StringBuilder builder) {
		builder.append(type).append(' ');
		builder.append(Action.serialize(action));
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		appendTo(builder);
		return builder.toString();
	}

	@Transient
	public ButtonAction type;
	@Relation
	public Action action;
}
