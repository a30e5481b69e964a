/*
 * Supplies TypeAdapter with the shape classes and the type names written to JSON. Each class pairs
 * with the name at the same index, so an ArcShape, for example, is stored with type "arc".
 */
package ru.rallerel.skin.support.font.adapter;

import ru.rallerel.model.Angled;
import ru.rallerel.model.ArcShape;
import ru.rallerel.model.Component2;
import ru.rallerel.model.FontShape;
import ru.rallerel.model.ImageShape;
import ru.rallerel.model.ScaledFrame;
import ru.rallerel.model.ScaledLeaf;

public final class ShapeAdapter extends TypeAdapter
{
	private static final Class[] TYPES =
	{
		Component2.class,
		ArcShape.class,
		Angled.class,
		ScaledLeaf.class,
		ScaledFrame.class,
		FontShape.class,
		ImageShape.class
	};
	
	/**
	 * Renaming or reordering these entries stops JSON written with the old names from being read.
	 */
	private static final String[] TYPE_NAMES =
	{
		"circle",
        "arc",
        "sector",
        "rectangle",
        "triangle",
		"font",
		"image"
	};

	@Override
	protected final Class[] getTypes()
	{
		return TYPES;
	}

	@Override
	protected final String[] getTypeNames()
	{
		return TYPE_NAMES;
	}
}
