/*
 * Scaled subclass adding a length in percent; clone relies on Scaled.clone for percent and then
 * deep-copies length, and the object prints as its simple class name.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;

public class ScaledFrame extends Scaled {

	@Unit(ValueUnit.Percent)
	public FloatValue length;
	
	@Override
	public ScaledFrame clone() throws CloneNotSupportedException {
		ScaledFrame copy = (ScaledFrame) super.clone();
		copy.length = (FloatValue) ObjectCopier.deepCopy(length);
		return copy;
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

}
