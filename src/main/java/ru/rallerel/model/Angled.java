/*
 * Component2 subclass adding start and stop angles in degrees; clone delegates to copyAngled, which
 * takes the superclass copy and then gives it its own angle values.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;

public class Angled extends Component2 {
	@Unit(ValueUnit.Degree)
	public FloatValue startAngle;
	@Unit(ValueUnit.Degree)
	public FloatValue stopAngle;
		
	public Angled copyAngled() throws CloneNotSupportedException {
		// Starting from super.clone keeps whatever copying Component2 does for its own fields.
		Angled copy  = (Angled) super.clone();
		copy.startAngle = (FloatValue) ObjectCopier.deepCopy(startAngle);
		copy.stopAngle = (FloatValue) ObjectCopier.deepCopy(stopAngle);
		return copy;
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
	
	@Override
	public Component2 clone() throws CloneNotSupportedException {
		return copyAngled();
	}

}
