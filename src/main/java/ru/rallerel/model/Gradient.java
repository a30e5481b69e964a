/*
 * A colour gradient of the given thickness (percent) from startColor to stopColor.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.ValueUnit;

public class Gradient implements Cloneable {
	@Unit(ValueUnit.Percent)
	public FloatValue thickness;
	public IntValue startColor;
	public IntValue stopColor;
	public Switch isInverted;

	@Override
	public Gradient clone() throws CloneNotSupportedException {
		// Object.clone copies only the four references; each is then reassigned to
		// ObjectCopier.deepCopy of the source's value, so the copy's fields hold deepCopy results
		// instead of the references Object.clone carried over.
		Gradient copy = (Gradient) super.clone();
		copy.thickness = (FloatValue) ObjectCopier.deepCopy(thickness);
		copy.startColor = (IntValue) ObjectCopier.deepCopy(startColor);
		copy.stopColor = (IntValue) ObjectCopier.deepCopy(stopColor);
		copy.isInverted = (Switch) ObjectCopier.deepCopy(isInverted);
		return copy;
	}
}
