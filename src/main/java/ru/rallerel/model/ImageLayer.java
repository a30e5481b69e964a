/*
 * A layer that draws the image file at imagePath, optionally tinted with the layer colour.
 */
package ru.rallerel.model;

import java.util.List;

import ru.rallerel.model.annotation.Persistent;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.ValuePair;
import ru.rallerel.watch.data.ValueRange;

/**
 * Adds an image path and two switches to the DataSourceHolder layer settings; the no-argument
 * constructor leaves all three null.
 */
public class ImageLayer extends DataSourceHolder {
	@Persistent
	public StringValue imagePath;
	public Switch isColorAbove;
	public Switch extendBorders;

	public ImageLayer() {}

	public ImageLayer(String name, ValueRange center, ValuePair size, FloatValue rotation, ValueRange rotationCenter,
			IntValue color, Switch useColor, List<FigureOperation> mask, IntValue layerInParent, Switch isOptional,
			StringValue imagePath, Switch isColorAbove, Switch extendBorders) {
		// Java requires the superclass call first, so the ten shared settings are set before the
		// three image fields.
		super(name, center, size, rotation, rotationCenter, color, useColor, mask, layerInParent, isOptional);
		this.imagePath = imagePath;
		this.isColorAbove = isColorAbove;
		this.extendBorders = extendBorders;
	}

	@Override
	public ImageLayer clone() throws CloneNotSupportedException {
		// After the superclass copy, the path and both switches are reassigned to
		// ObjectCopier.deepCopy results; each cast throws ClassCastException if deepCopy returns
		// another type.
		ImageLayer copy = (ImageLayer) super.clone();
		copy.imagePath = (StringValue) ObjectCopier.deepCopy(imagePath);
		copy.isColorAbove = (Switch) ObjectCopier.deepCopy(isColorAbove);
		copy.extendBorders = (Switch) ObjectCopier.deepCopy(extendBorders);
		return copy;
	}
}
