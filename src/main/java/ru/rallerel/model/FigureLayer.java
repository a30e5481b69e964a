/*
 * A layer that draws one painted figure.
 */
package ru.rallerel.model;

import java.util.List;

import ru.rallerel.model.annotation.Persistent;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.ValuePair;
import ru.rallerel.watch.data.ValueRange;

/**
 * Adds a single Composite to the DataSourceHolder layer settings; the no-argument constructor
 * leaves it null.
 */
public class FigureLayer extends DataSourceHolder {
	@Persistent
	public Composite figure;

	public FigureLayer() {}

	public FigureLayer(String name, ValueRange center, ValuePair size, FloatValue rotation, ValueRange rotationCenter,
			IntValue color, Switch useColor, List<FigureOperation> mask, IntValue layerInParent, Switch isOptional,
			Composite figure) {
		super(name, center, size, rotation, rotationCenter, color, useColor, mask, layerInParent, isOptional);
		this.figure = figure;
	}

	@Override
	public FigureLayer clone() throws CloneNotSupportedException {
		FigureLayer copy = (FigureLayer) super.clone();
		// Replaces the reference the superclass clone left in place with ObjectCopier.deepCopy of
		// it; the cast throws ClassCastException if deepCopy returns anything but a Composite or
		// null.
		copy.figure = (Composite) ObjectCopier.deepCopy(figure);
		return copy;
	}
}
