/*
 * Always yields the object given at construction. apply, assign and reset do nothing, and matches
 * accepts every key.
 */
package ru.rallerel.a.binding;

/** Used when type of binding is substituted by a fixed value */
public final class ConstantBinding implements Binding {
	private Object constant;

	@Override
	public final boolean isIndexed() {
		return false;
	}

	@Override
	public final void reset() {
	}

	@Override
	public final void apply(Object newValue, Object source) {
	}

	@Override
	public final Object read(Object object) {
		return constant;
	}

	public ConstantBinding(Object constant) {
		super();
		this.constant = constant;
	}

	@Override
	public final void assign(Object key) {
	}

	@Override
	public final boolean matches(Object key) {
		// Returning true reports the binding as already set to whatever key is offered.
		return true;
	}

}
