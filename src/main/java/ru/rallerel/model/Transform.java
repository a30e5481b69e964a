/*
 * The shadow of a layer: direction, shift and colour values, with direction in degrees and a
 * declared default of 270, and shift in percent. clone gives the copy its own instance of each, keeping nulls as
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
	public FloatValue direction;
	@Unit(ValueUnit.Percent)
	public FloatValue shift;
	public IntValue color;
	
	@Override
	public Transform clone() throws CloneNotSupportedException {
		Transform copy = (Transform) super.clone();
		copy.direction = (FloatValue) ObjectCopier.deepCopy(direction);
		copy.shift = (FloatValue) ObjectCopier.deepCopy(shift);
		copy.color = (IntValue) ObjectCopier.deepCopy(color);
		return copy;
	}	
}
