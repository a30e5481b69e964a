/*
 * Base of the three layer kinds (figure, track, image): name, centre, size, rotation about a
 * rotation centre, an optional colour, a shadow, the depth in the parent indicator and a mask made
 * of figure operations. clone gives the copy its own instance of every value and of the mask.
 */
package ru.rallerel.model;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.model.annotation.FloatRange;
import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.ValuePair;
import ru.rallerel.watch.data.ValueRange;
import ru.rallerel.watch.data.ValueUnit;

/**
 * Implementing Cloneable lets the super.clone call in clone succeed instead of throwing
 * CloneNotSupportedException.
 */
public abstract class DataSourceHolder implements Cloneable {
	public String name;
	@FloatRange(min = 0.5f, max = 0.5f)
	@Unit(ValueUnit.Percent)
	public ValueRange center;
	@FloatRange(min = 1, max = 1)
	@Unit(ValueUnit.Percent)
	public ValuePair size;
	@Unit(ValueUnit.Degree)
	public FloatValue rotation;
	@FloatRange(min = 0.5f, max = 0.5f)
	@Unit(ValueUnit.Percent)
	public ValueRange rotationCenter;
	public IntValue color;
	public Switch useColor;
	public Switch isOptional;
	public Transform shadow;
	public IntValue layerInParent;
	/**
	 * Starts empty for the no-argument constructor. The other constructor replaces it with the
	 * caller's own list, which may be null.
	 */
	public List<FigureOperation> mask = new ArrayList<FigureOperation>();

	protected DataSourceHolder() {}

	/**
	 * Every field except shadow is set from the arguments; shadow stays null.
	 */
	protected DataSourceHolder(String name, ValueRange center, ValuePair size, FloatValue rotation,
			ValueRange rotationCenter, IntValue color, Switch useColor, List<FigureOperation> mask,
			IntValue layerInParent, Switch isOptional) {
		this.name = name;
		this.center = center;
		this.size = size;
		this.rotation = rotation;
		this.rotationCenter = rotationCenter;
		this.color = color;
		this.useColor = useColor;
		this.mask = mask;
		this.layerInParent = layerInParent;
		this.isOptional = isOptional;
	}

	@Override
	public DataSourceHolder clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy first. The name, an immutable string, stays shared,
		// and the other fields are replaced below.
		DataSourceHolder copy = (DataSourceHolder) super.clone();
		copy.center = (ValueRange) ObjectCopier.deepCopy(center);
		copy.size = (ValuePair) ObjectCopier.deepCopy(size);
		copy.rotation = (FloatValue) ObjectCopier.deepCopy(rotation);
		copy.rotationCenter = (ValueRange) ObjectCopier.deepCopy(rotationCenter);
		copy.color = (IntValue) ObjectCopier.deepCopy(color);
		copy.useColor = (Switch) ObjectCopier.deepCopy(useColor);
		copy.isOptional = (Switch) ObjectCopier.deepCopy(isOptional);
		copy.shadow = (Transform) ObjectCopier.deepCopy(shadow);
		copy.layerInParent = (IntValue) ObjectCopier.deepCopy(layerInParent);
		// A null mask stays null in the copy. Otherwise the copy gets a fresh list, so adding or
		// removing operations on one holder leaves the other's list alone.
		if (mask != null) {
			copy.mask = new ArrayList<FigureOperation>();
			ObjectCopier.copyAll(mask, copy.mask);
		}
		return copy;
	}

	@Override
	public String toString() {
		// Returns the name as it is, so an unnamed layer gives null.
		return name;
	}
}
