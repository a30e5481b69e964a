/*
 * How a figure is painted: fill and border colours, border thickness, antialiasing switches and
 * three optional gradients.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.ValueUnit;

public class Paint implements Cloneable {
	public IntValue fillColor;
	public IntValue borderColor;
	public Switch antialiasing;
	@Unit(ValueUnit.Percent)
	public FloatValue borderThickness;
	public Gradient borderGradient;
	public Gradient innerGradient;
	public Gradient outerGradient;
	public Switch disableFontAntialiasing;

	/**
	 * Leaves every field null, including the three gradients, so code reading a default Paint has
	 * to allow for missing values.
	 */
	public Paint() {}

	/**
	 * Parameter order differs from field order: borderThickness comes before antialiasing, and
	 * disableFontAntialiasing before the three gradients, so positional callers must follow this
	 * list.
	 */
	public Paint(IntValue fillColor, IntValue borderColor, FloatValue borderThickness, Switch antialiasing,
			Switch disableFontAntialiasing, Gradient borderGradient, Gradient innerGradient, Gradient outerGradient) {
		this.fillColor = fillColor;
		this.borderColor = borderColor;
		this.borderThickness = borderThickness;
		this.antialiasing = antialiasing;
		this.disableFontAntialiasing = disableFontAntialiasing;
		this.borderGradient = borderGradient;
		this.innerGradient = innerGradient;
		this.outerGradient = outerGradient;
	}

	@Override
	public Paint clone() throws CloneNotSupportedException {
		// Object.clone copies only references; all eight fields, the three Gradient objects
		// included, are then reassigned to ObjectCopier.deepCopy results, and each cast throws
		// ClassCastException if deepCopy returns an unrelated type.
		Paint copy = (Paint) super.clone();
		copy.fillColor = (IntValue) ObjectCopier.deepCopy(fillColor);
		copy.borderColor = (IntValue) ObjectCopier.deepCopy(borderColor);
		copy.antialiasing = (Switch) ObjectCopier.deepCopy(antialiasing);
		copy.borderThickness = (FloatValue) ObjectCopier.deepCopy(borderThickness);
		copy.borderGradient = (Gradient) ObjectCopier.deepCopy(borderGradient);
		copy.innerGradient = (Gradient) ObjectCopier.deepCopy(innerGradient);
		copy.outerGradient = (Gradient) ObjectCopier.deepCopy(outerGradient);
		copy.disableFontAntialiasing = (Switch) ObjectCopier.deepCopy(disableFontAntialiasing);
		return copy;
	}
}
