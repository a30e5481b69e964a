/*
 * Fixes one bound of a cell at a bound of another component, or of the container when component is
 * null, plus a signed offset.
 */
package ru.rallerel.layout;

import java.awt.Component;

public final class Constraint {
	public Component component;
	public Bound bound;
	public int offset;

	public Constraint(final Component component, final Bound bound,
			final int offset) {
		this.component = component;
		this.bound = bound;
		this.offset = offset;
	}
}
