/*
 * Int array indexed by enum ordinal: a span's Min and Max, or the container's width and height by
 * Axis; the array is kept as given.
 */
package ru.rallerel.layout;

public final class Extents {
	private int[] positions;

	public Extents(final int[] positions) {
		this.positions = positions;
	}

	public final int getPositions(final Enum bound) {
		return this.positions[bound.ordinal()];
	}

	public final void setPositions(final int position, final Enum bound) {
		this.positions[bound.ordinal()] = position;
	}
}
