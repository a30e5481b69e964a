/*
 * Scaled subclass adding a top offset in percent; clone relies on Scaled.clone for the corner
 * radius and then deep-copies the top offset, and the object prints as its simple class name.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;

public class ScaledFrame extends Scaled {

	@Unit(ValueUnit.Percent)
	public FloatValue topOffset;
	
	@Override
	public ScaledFrame clone() throws CloneNotSupportedException {
		ScaledFrame copy = (ScaledFrame) super.clone();
		copy.topOffset = (FloatValue) ObjectCopier.deepCopy(topOffset);
		return copy;
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

}
