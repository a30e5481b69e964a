/*
 * A sector drawn as a ring part of the given thickness in percent.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;

public class ArcShape extends Angled {
	@Unit(ValueUnit.Percent)
	public FloatValue thickness;

	@Override
	public ArcShape clone() throws CloneNotSupportedException {
		ArcShape copy = (ArcShape) super.clone();
		copy.thickness = (FloatValue) ObjectCopier.deepCopy(thickness);
		return copy;
	}
}
