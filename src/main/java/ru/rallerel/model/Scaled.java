/*
 * Abstract Base subclass adding a corner radius in percent; clone extends the superclass copy so
 * the copy gets its own corner radius instance, with null kept as null.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;

public abstract class Scaled extends Base {
	@Unit(ValueUnit.Percent)
	public FloatValue cornerRadius;
	
	@Override
	public Scaled clone() throws CloneNotSupportedException {
		Scaled copy = (Scaled) super.clone();
		copy.cornerRadius = (FloatValue) ObjectCopier.deepCopy(cornerRadius);
		return copy;
	}
	
}
