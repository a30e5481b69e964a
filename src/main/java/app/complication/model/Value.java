/*
 * Base for values written as a class simple name, an underscore and a payload; create finds that
 * class in this package, instantiates it reflectively and lets parseValue read the rest.
 */
package app.complication.model;

import java.lang.reflect.Constructor;

public abstract class Value {

	public abstract String parseValue(String data);

	public static Value create(String data) {
		int index = data.indexOf('_');
		if (index < 0) {
			throw new IllegalArgumentException("Incorrect value string - " + data);
		}
		String prefix = Value.class.getPackage().getName();
		Class<?> type;
		Value result;
		try {
			type = Class.forName(prefix + '.' + data.substring(0, index));
			if (!Value.class.isAssignableFrom(type)) {
				// A PanelConfig prefix is read as an IntKey; any other class outside Value raises
				// IllegalArgumentException, which the catch below rethrows unwrapped.
				if (PanelConfig.class.equals(type)) {
					type = IntKey.class;
				} else {
					throw new IllegalArgumentException("Value string doesn't contain value of type "
							+ Value.class.getSimpleName() + " - " + data);
				}
			}
			// Each subclass needs a public no-argument constructor; any reflective failure is
			// wrapped in IllegalArgumentException.
			Constructor<?> constructor = type.getConstructor();
			result = (Value) constructor.newInstance();
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("Incorrect value string - " + data, e);
		}
		result.parseValue(data.substring(index + 1));
		return result;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + '_';
	}
}
