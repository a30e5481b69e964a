/*
 * Base of every shape a figure operation draws: centre offset, size and rotation. clone gives the
 * copy its own instance of each value, keeping nulls as null.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.FloatRange;
import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValuePair;
import ru.rallerel.watch.data.ValueRange;
import ru.rallerel.watch.data.ValueUnit;

public abstract class Base implements Cloneable {
	@FloatRange(min = 0.5f, max = 0.5f)
	@Unit(ValueUnit.Percent)
	public ValueRange center;
	@FloatRange(min = 1, max = 1)
	@Unit(ValueUnit.Percent)
	public ValuePair size;
	@Unit(ValueUnit.Degree)
	public FloatValue rotation;

	@Override
	public Base clone() throws CloneNotSupportedException {
		Base copy = (Base) super.clone();
		copy.center = (ValueRange) ObjectCopier.deepCopy(center);
		copy.size = (ValuePair) ObjectCopier.deepCopy(size);
		copy.rotation = (FloatValue) ObjectCopier.deepCopy(rotation);
		return copy;
	}
}
