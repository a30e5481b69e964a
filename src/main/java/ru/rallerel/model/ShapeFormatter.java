/*
 * Formats a ShapeInfo as display text from UiStrings names: the figure name followed by the shape
 * name in brackets, or only the bracketed shape name when base is null.
 */
package ru.rallerel.model;

import ru.rallerel.skin.UiStrings;
import ru.rallerel.watch.data.ValueFormatter;

public final class ShapeFormatter implements ValueFormatter {
	
	@Override
	public final String format(Object obj) {
		ShapeInfo inf = (ShapeInfo) obj;
		if (inf.base == null) {
			return " [" + UiStrings.shapeTypeName(inf.shape) + ']';
		} else {
			return UiStrings.figureTypeName(inf.base) + " [" + UiStrings.shapeTypeName(inf.shape) + ']';
		}
	}

}
