/*
 * Action that also carries a Value; toString writes the serialized action, an underscore, then the
 * value's own string.
 */
package app.complication.model;

public final class ValueAction extends Action {

	public ValueAction(Value value, ActionType pType, String pPayload) {
		super(pType, pPayload);
		value2 = value;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(Action.serialize(this)).append('_').append(value2);
		return builder.toString();
	}

	public Value value2;
}
