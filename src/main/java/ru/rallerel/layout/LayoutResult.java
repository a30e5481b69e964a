/*
 * Holds one Extents per axis at the axis ordinal; an axis never set reads back as null.
 */
package ru.rallerel.layout;

public final class LayoutResult {


	private Extents[] extents = new Extents[2];

	public final Extents getExtents(final Axis axis)
	{
		return extents[axis.ordinal()];
	}

	public final void setExtents(final Extents extents, final Axis axis)
	{
		this.extents[axis.ordinal()] = extents;
	}


}
