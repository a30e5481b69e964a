/*
 * Stores one rule as an order, a text, an enabled flag, a list of conditions and true and false
 * action lists, and converts rules to and from a flat string. writeTo emits the fields in a fixed
 * sequence and the constructor reads them back with a ParseState machine. parseList and
 * serializeList do the same for lists, separating rules with a second separator character.
 */
package app.complication.model;

import app.timer.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class Scenario {

	/**
	 * Reads fields in writeTo's order: order, text, enabled, condition count, then per condition
	 * either a lone null or active, target, operator and payload, then a count and that many
	 * actions for the true list and again for the false list. A null string leaves all defaults; a
	 * count of 0 skips to the next section, and fields after the false list are ignored.
	 */
	public Scenario(String data) {
		if (data == null) {
			return;
		}
		List<String> fields = split(fieldSeparator, data);
		ActionSlot slot = null;
		ParseState state = ParseState.BeforeComparisons;
		int count = 0;
		for (int row = 0; row < fields.size(); row++) {
			if (row == 0) {
				this.order = Integer.parseInt(fields.get(row));
				continue;
			}
			if (row == 1) {
				// The literal text null stands for a null text, matching what appendEscaped writes
				// for null.
				this.text = "null".equals(fields.get(row)) ? null : fields.get(row);
				continue;
			}
			if (row == 2) {
				this.enabled = Boolean.parseBoolean(fields.get(row));
				continue;
			}
			switch (state) {
			case BeforeComparisons:
				count = Integer.parseInt(fields.get(row));
				if (count > 0) {
					state = ParseState.Comparisons;
				} else {
					state = ParseState.BeforeTrueActions;
				}
				break;
			case Comparisons:
				// "null" at the start of a condition is a null condition; as a payload it is read below.
				if (slot == null && "null".equals(fields.get(row))) {
					this.conditions.add(null);
					count--;
					if (count == 0) {
						state = ParseState.BeforeTrueActions;
					}
					break;
				}
				// A condition is built over four consecutive rows; slot stays non-null between
				// them and is reset once its payload is stored.
				if (slot == null) {
					slot = new ActionSlot();
					slot.active = Boolean.parseBoolean(fields.get(row));
					break;
				}
				if (slot.target == null) {
					slot.target = InfoField.valueOf(fields.get(row));
					break;
				}
				if (slot.listener == null) {
					slot.listener = Operator.valueOf(fields.get(row));
					break;
				}
				// Payload types are recovered from the text: after normalizeDecimal a whole number
				// such as 3.0 is stored as Long 3 and 2.5 as a Double, true and false become
				// Booleans, and anything else, including a number that fails to parse, stays a
				// String.
				String strValue = fields.get(row);
				char first = strValue.charAt(0);
				if ("null".equals(strValue)) {
					slot.payload = null;
				} else if (Character.isDigit(first) || first == '-') {
					try {
						final double value = Double
								.parseDouble(BaseActivity.normalizeDecimal(fields.get(row)));
						// using basic numeric values
						if (value == (long) value) {
							slot.payload = (long) value;
						} else {
							slot.payload = value;
						}
					} catch (NumberFormatException eParse) {
						slot.payload = fields.get(row);
					}
				} else if ("true".equals(fields.get(row))) {
					slot.payload = true;
				} else if ("false".equals(fields.get(row))) {
					slot.payload = false;
				} else {
					slot.payload = fields.get(row);
				}
				count--;
				if (count == 0) {
					state = ParseState.BeforeTrueActions;
				}
				this.conditions.add(slot);
				slot = null;
				break;
			case BeforeTrueActions:
				count = Integer.parseInt(fields.get(row));
				if (count > 0) {
					state = ParseState.TrueActions;
				} else {
					state = ParseState.BeforeFalseActions;
				}
				break;
			case TrueActions:
				// addAction appends the parsed action and returns the decremented count, so the
				// state advances right after the last action.
				count = addAction(count, fields.get(row), this.trueActions);
				if (count == 0) {
					state = ParseState.BeforeFalseActions;
				}
				break;
			case BeforeFalseActions:
				count = Integer.parseInt(fields.get(row));
				if (count > 0) {
					state = ParseState.FalseActions;
				} else {
					return;
				}
				break;
			case FalseActions:
				count = addAction(count, fields.get(row), this.falseActions);
				if (count == 0) {
					return;
				}
				break;
			}
		}
	}

	/**
	 * Returns null for a null or empty list, and parseList turns null back into an empty list.
	 */
	public static String serializeList(List<Scenario> scenarios) {
		if (scenarios == null || scenarios.size() == 0) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < scenarios.size(); i++) {
			Scenario scenario = scenarios.get(i);
			if (i > 0) {
				result.append(Scenario.itemSeparator);
			}
			scenario.writeTo(result);
		}
		return result.toString();
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		writeTo(builder);
		return builder.toString();
	}

	/**
	 * Writes exactly the field sequence the constructor reads; a null condition takes one field
	 * and a present one four, and text and payloads go through appendEscaped.
	 */
	private void writeTo(StringBuilder builder) {
		builder.append(order).append(Scenario.fieldSeparator);
		appendEscaped(text, builder);
		builder.append(Scenario.fieldSeparator).append(enabled).append(Scenario.fieldSeparator).append(conditions.size());
		for (int i = 0; i < conditions.size(); i++) {
			ActionSlot condition = conditions.get(i);
			builder.append(Scenario.fieldSeparator);
			if (condition == null) {
				builder.append(condition);
			} else {
				builder.append(condition.active).append(Scenario.fieldSeparator).append(condition.target)
						.append(Scenario.fieldSeparator).append(condition.listener).append(Scenario.fieldSeparator);
				// Payloads are written by string concatenation, so a null payload becomes the text
				// null and reads back as null.
				appendEscaped(condition.payload + "", builder);
			}
		}
		appendList(builder, trueActions);
		appendList(builder, falseActions);
	}

	public static List<Scenario> parseList(String data) {
		if (data == null) {
			return new ArrayList<Scenario>();
		}
		// Rules are split on the item separator first; doubled field separators pass through this
		// pass unchanged and are decoded when each rule splits its own fields.
		List<String> serialized = split(Scenario.itemSeparator, data);
		List<Scenario> result = new ArrayList<Scenario>(serialized.size());
		for (int i = 0; i < serialized.size(); i++) {
			result.add(new Scenario(serialized.get(i)));
		}
		return result;
	}

	private static int addAction(int count, String data, List<Action> tyuda) {
		tyuda.add(Action.parse(data));
		return --count;
	}

	private static void appendList(StringBuilder builder, List<Action> actions) {
		int count = actions.size();
		builder.append(Scenario.fieldSeparator).append(count);
		for (int i = 0; i < count; i++) {
			Action action = actions.get(i);
			builder.append(Scenario.fieldSeparator);
			appendEscaped(Action.serialize(action), builder);
		}
	}

	// Separator characters inside the text are written twice
	private static void appendEscaped(String text, StringBuilder builder) {
		if (text == null) {
			builder.append("null");
			return;
		}
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			// Both separators are doubled because the text is split first by items and then by
			// fields.
			if (c == fieldSeparator || c == itemSeparator) {
				builder.append(c);
			}
			builder.append(c);
		}
	}

	// A doubled separator stands for the separator character itself
	private static List<String> split(char separator, String data) {
		List<String> result = new ArrayList<String>();
		StringBuilder builder = new StringBuilder();
		boolean escaped = false;
		// A separator ends the current field only once a non-separator follows it, and two in a
		// row give one literal separator; using | for illustration, "a|b||c" gives [a, b|c], and
		// an empty field at the end is dropped.
		for (int i = 0; i < data.length(); i++) {
			final char c = data.charAt(i);
			if (c == separator) {
				if (!escaped) {
					escaped = true;
				} else {
					builder.append(c);
					escaped = false;
				}
			} else {
				if (escaped) {
					escaped = false;
					result.add(builder.toString());
					builder.setLength(0);
				}
				builder.append(c);
			}
		}
		if (builder.length() > 0) {
			result.add(builder.toString());
		}
		return result;
	}

	/**
	 * API level 16 and above use the control characters with codes 1 and 0 as separators; older
	 * levels use tab and newline.
	 */
	private static final char fieldSeparator = android.os.Build.VERSION.SDK_INT >= 16 ? '\1' : '\t';
	private static final char itemSeparator = android.os.Build.VERSION.SDK_INT >= 16 ? '\0' : '\n';

	public boolean enabled;
	public Integer order;
	public List<ActionSlot> conditions = new ArrayList<ActionSlot>();
	public List<Action> trueActions = new ArrayList<Action>();
	public List<Action> falseActions = new ArrayList<Action>();
	public String text;
}
