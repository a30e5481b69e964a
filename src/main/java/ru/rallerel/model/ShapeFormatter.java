/*
 * Formats a FigureOperation as display text from UiStrings names: the figure name followed by the
 * operation name in brackets, or only the bracketed operation name when the figure is null.
 */
package ru.rallerel.model;

import ru.rallerel.skin.UiStrings;
import ru.rallerel.watch.data.ValueFormatter;

public final class ShapeFormatter implements ValueFormatter {
	
	@Override
	public final String format(Object obj) {
		FigureOperation inf = (FigureOperation) obj;
		if (inf.figure == null) {
			return " [" + UiStrings.operationName(inf.operation) + ']';
		} else {
			return UiStrings.figureTypeName(inf.figure) + " [" + UiStrings.operationName(inf.operation) + ']';
		}
	}

}
