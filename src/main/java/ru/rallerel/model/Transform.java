/*
 * Carries rotation, offset and position values, with rotation in degrees and a declared default of
 * 270, and offset in percent. clone gives the copy its own instance of each, keeping nulls as
 * null.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.FloatDefault;
import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.ValueUnit;

public class Transform implements Cloneable {
	@Unit(ValueUnit.Degree)
	@FloatDefault(270)
	public FloatValue rotation;
	@Unit(ValueUnit.Percent)
	public FloatValue offset;
	public IntValue position;
	
	@Override
	public Transform clone() throws CloneNotSupportedException {
		Transform copy = (Transform) super.clone();
		copy.rotation = (FloatValue) ObjectCopier.deepCopy(rotation);
		copy.offset = (FloatValue) ObjectCopier.deepCopy(offset);
		copy.position = (IntValue) ObjectCopier.deepCopy(position);
		return copy;
	}	
}
