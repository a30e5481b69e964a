/*
 * Reads and writes one public field by reflection, looked up by name on the runtime class of the
 * object given in each call. assign replaces the name and matches compares against it.
 */
package ru.rallerel.a.binding;

import java.lang.reflect.Field;

/** Reads from and writes to a field that is specified as a String name */
public final class FieldBinding implements Binding {
	private String field;

	@Override
	public final boolean isIndexed() {
		return false;
	}

	@Override
	public final void reset() {
	}

	@Override
	public final void apply(Object newValue, Object source) {
		try {
			// getField finds only public fields, inherited ones included; any failure, such as a
			// missing field or a null object, is rethrown unchecked.
			Field f = source.getClass().getField(field);
			f.set(source, newValue);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final Object read(Object object) {
		try {
			Field f = object.getClass().getField(field);
			return f.get(object);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public FieldBinding(String field) {
		super();
		this.field = field;
	}

	@Override
	public final boolean matches(Object key) {
		// The key must be a String; any other type fails the cast.
		String s = (String) key;
		return field.equals(s);
	}

	@Override
	public final void assign(Object key) {
		String s = (String) key;
		this.field = s;
	}
}
