/*
 * Maps FigureLayer, TrackLayer and ImageLayer to the JSON type names "figure", "track" and "image" for
 * TypeAdapter, pairing them by index, so both arrays must stay aligned.
 */
package ru.rallerel.skin.support.font.adapter;

import ru.rallerel.model.FigureLayer;
import ru.rallerel.model.ImageLayer;
import ru.rallerel.model.TrackLayer;

public final class FigureAdapter extends TypeAdapter
{
	private static final Class[] TYPES =
	{
		FigureLayer.class,
		TrackLayer.class,
		ImageLayer.class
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
