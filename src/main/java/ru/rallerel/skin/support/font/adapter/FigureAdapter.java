/*
 * Maps FigureItem, Figure and ImageItem to the JSON type names "figure", "track" and "image" for
 * TypeAdapter, pairing them by index, so both arrays must stay aligned.
 */
package ru.rallerel.skin.support.font.adapter;

import ru.rallerel.model.Figure;
import ru.rallerel.watch.model.FigureItem;
import ru.rallerel.watch.model.ImageItem;

public final class FigureAdapter extends TypeAdapter
{
	private static final Class[] TYPES =
	{
		FigureItem.class,
		Figure.class,
		ImageItem.class
	};
	
	private static final String[] TYPE_NAMES =
	{
		"figure",
		"track",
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
