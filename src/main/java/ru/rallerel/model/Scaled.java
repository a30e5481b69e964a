/*
 * Abstract Base subclass adding a percent value; clone extends the superclass copy so the copy
 * gets its own percent instance, with null kept as null.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;

public abstract class Scaled extends Base {
	@Unit(ValueUnit.Percent)
	public FloatValue percent;
	
	@Override
	public Scaled clone() throws CloneNotSupportedException {
		Scaled copy = (Scaled) super.clone();
		copy.percent = (FloatValue) ObjectCopier.deepCopy(percent);
		return copy;
	}
	
}
