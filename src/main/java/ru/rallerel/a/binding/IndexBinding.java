/*
 * Addresses one list element by an integer index. The index starts at -1, meaning unassigned, and
 * reset returns it there.
 */
package ru.rallerel.a.binding;

import java.util.List;

/** Reads and writes a list element at the assigned index */
public final class IndexBinding implements Binding {
	private int index = -1;

	@Override
	public final boolean isIndexed() {
		return true;
	}

	@Override
	public final void reset() {
		index = -1;
	}

	@Override
	public final Object read(Object source) {
		return ((List<?>) source).get(index);
	}

	@Override
	public final boolean matches(Object key) {
		// The key must be an Integer; a null key fails on unboxing.
		return index == (int) (Integer) key;
	}

	@Override
	public final void apply(Object newValue, Object source) {
		((List<Object>) source).set(index, newValue);
	}

	@Override
	public final void assign(Object key) {
		this.index = (int) (Integer) key;
	}

}
