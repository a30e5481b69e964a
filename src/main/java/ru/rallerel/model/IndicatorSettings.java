/*
 * One watch-face indicator: its name, size, centre, aspect ratio and depth in the parent, its
 * layers, the layer scripts and the nested indicators. clone is deep: the copy gets its own
 * lists holding copies of every layer, script and child.
 */
package ru.rallerel.model;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.model.annotation.FloatRange;
import ru.rallerel.model.annotation.Persistent;
import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.ValuePair;
import ru.rallerel.watch.data.ValueRange;
import ru.rallerel.watch.data.ValueUnit;

/**
 * A tree node: children holds nested indicators of the same type, and the three lists start empty
 * under both constructors, which never take lists.
 */
public class IndicatorSettings implements Cloneable {
	@Persistent
	public String name;
	@FloatRange(min = 1, max = 1)
	@Unit(ValueUnit.Percent)
	public ValuePair size;
	@FloatRange(min = 0.5f, max = 0.5f)
	@Unit(ValueUnit.Percent)
	public ValueRange center;
	public FloatValue targetRatio;
	public IntValue layerInParent;
	public List<DataSourceHolder> layers = new ArrayList<DataSourceHolder>();
	public List<ObjectCopier> conditionals = new ArrayList<ObjectCopier>();
	public List<IndicatorSettings> children = new ArrayList<IndicatorSettings>();

	public IndicatorSettings() {}

	public IndicatorSettings(String name, ValuePair size, ValueRange center, IntValue layerInParent,
			FloatValue targetRatio) {
		this.name = name;
		this.size = size;
		this.center = center;
		this.layerInParent = layerInParent;
		this.targetRatio = targetRatio;
	}

	@Override
	public IndicatorSettings clone() throws CloneNotSupportedException {
		// name stays shared after Object.clone, which is harmless because String is immutable; the
		// four value holders are reassigned to ObjectCopier.deepCopy results.
		IndicatorSettings copy = (IndicatorSettings) super.clone();
		copy.size = (ValuePair) ObjectCopier.deepCopy(size);
		copy.center = (ValueRange) ObjectCopier.deepCopy(center);
		copy.targetRatio = (FloatValue) ObjectCopier.deepCopy(targetRatio);
		copy.layerInParent = (IntValue) ObjectCopier.deepCopy(layerInParent);
		// New lists are required because Object.clone leaves the copy pointing at the source's
		// lists, so adding or removing entries on one would change the other; they must exist
		// before copyAll, which receives them as destinations.
		copy.layers = new ArrayList<DataSourceHolder>();
		copy.conditionals = new ArrayList<ObjectCopier>();
		copy.children = new ArrayList<IndicatorSettings>();
		ObjectCopier.copyAll(layers, copy.layers);
		ObjectCopier.copyAll(conditionals, copy.conditionals);
		ObjectCopier.copyAll(children, copy.children);
		return copy;
	}

	/**
	 * Returns name unchanged, so an instance made with the no-argument constructor yields null
	 * until name is set.
	 */
	@Override
	public String toString() {
		return name;
	}
}
