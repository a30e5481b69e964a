/*
 * Pairs an ActionType with an optional string value, stored in the Action table, and converts it
 * to and from text. ActionItem objects are written as "null_<kind>_<value>" and all others as
 * "<type>_<value>", which parse reads back, so serialize and parse must change together.
 */
package app.complication.model;

import android.util.Log;

import app.export.Equality;

import ru.sql.mapper.annotation.Table;

/**
 * The id statement gives one more than the largest stored id, or 1 for an empty table.
 */
@Table(name = "Action", idGenerationStatement = "select ifnull(max(id),0)+1 from Action")
public class Action {

    public ActionType type;
    public String value;

    public Action() {
    }

    public Action(ActionType type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Action)) return false;

        final Action action = (Action) o;

        if (action.type != type) return false;

        if (this instanceof ActionItem && action instanceof ActionItem
                && ((ActionItem) this).kind != ((ActionItem) action).kind) return false;

        return Equality.equalsNullSafe(value, action.value);
    }

    public static Action parse(String data) {
        int pos = data.indexOf('_');
        if (pos < 0) {
            throw new IllegalArgumentException("Incorrect format of action value - " + data);
        }

        final String actionType = data.substring(0, pos);

        Action result;

        // For an ActionItem the kind name runs to the second underscore, and pos moves there so
        // the value starts after it.
        if (actionType.equals("null")) {
            final int end = data.indexOf('_', pos + 1);
            if (end < 0) {
                throw new IllegalArgumentException("Incorrect format of information item - " + data);
            }

            result = new ActionItem(null, null);
            try {
                ((ActionItem) result).kind = InfoField.valueOf(data.substring(pos + 1, end));
                pos = end;
            } catch (Exception ex) {
                throw new IllegalArgumentException("Incorrect format of information item - " + data, ex);
            }
        } else {
            // An unknown type name is logged rather than thrown and yields NoAction with a null
            // value.
            result = new Action(ActionType.NoAction, null);

            try {
                result.type = ActionType.valueOf(data.substring(0, pos));
            } catch (Exception ex) {
                Log.i("TimeStarterLog", "Incorrect format of action value - " + data, ex);
                return result;
            }
        }

        // The value is all text after the delimiter, so it may hold underscores; "null", which
        // serialize writes for a null value, turns back into null.
        result.value = data.substring(pos + 1);

        if ("null".equals(result.value)) {
            result.value = null;
        }

        return result;
    }

    public static String serialize(Action action) {
        if (action instanceof ActionItem) {
            return "null_" + ((ActionItem) action).kind + "_" + action.value;
        }

        return "" + action.type + "_" + action.value;
    }
}
