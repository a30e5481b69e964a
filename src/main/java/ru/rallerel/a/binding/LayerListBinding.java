/*
 * Converts between the separate layers and children lists of IndicatorSettings and one
 * combined IndicatorLevels list ordered by layerInParent. read merges the two lists into the combined
 * one, and apply splits a combined list back into them.
 */
package ru.rallerel.a.binding;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.skin.data.IndicatorLevels;
import ru.rallerel.skin.data.LayerItem;

/**
 * Replacement for typical binding for {@link IndicatorLevels#levels}
 * {@link IndicatorSettings#layers} and
 * {@link IndicatorSettings#children} lists that exposes them as single
 * list
 */
public final class LayerListBinding implements Binding {

	@Override
	public final void reset() {
	}

	@Override
	public final void apply(Object in, Object target) {
		IndicatorLevels l = (IndicatorLevels) in;
		IndicatorSettings r = (IndicatorSettings) target;
		// Both lists are emptied first, so the combined list fully replaces them. An item with a
		// non-null layer goes to layers, otherwise its indicator goes to children, and
		// relative order is kept.
		r.children.clear();
		r.layers.clear();
		for (int i = 0; i < l.levels.size(); i++) {
			LayerItem item = (LayerItem) l.levels.get(i);
			if (item.layer != null) {
				r.layers.add(item.layer);
			} else {
				r.children.add(item.indicator);
			}
		}
	}

	@Override
	public final Object read(Object in) {
		IndicatorSettings set = (IndicatorSettings) in;
		List<LayerItem> r = new ArrayList<>();
		List<DataSourceHolder> layers = set.layers;
		List<IndicatorSettings> settings = set.children;
		int q[] = new int[2];
		// This is a two-pointer merge: q[0] indexes layers and q[1] indexes nested settings, and
		// the item with the smaller z is taken first. Example: layer z values 1 and 4 with nested
		// z value 2 give layer 1, nested 2, layer 4. The result is ordered by z only if each input
		// list already is.
		for (; q[0] < layers.size() && q[1] < settings.size();) {
			DataSourceHolder l = layers.get(q[0]);
			IndicatorSettings sub = settings.get(q[1]);
			if (l.layerInParent.value < sub.layerInParent.value) {
				r.add(new LayerItem(l));
				q[0]++;
			} else if (l.layerInParent.value > sub.layerInParent.value) {
				r.add(new LayerItem(sub));
				q[1]++;
			} else {
				// Equal z values across the two lists are rejected rather than ordered
				// arbitrarily.
				throw new IllegalStateException("Layer " + l.name
						+ " has the same position as nested indicator " + sub.name);
			}
		}
		// only one of the lists can have items left after merging
		for (int i = q[0]; i < layers.size(); i++) {
			r.add(new LayerItem(layers.get(i)));
		}
		for (int i = q[1]; i < settings.size(); i++) {
			r.add(new LayerItem(settings.get(i)));
		}
		// The merged list is returned in a fresh IndicatorLevels and is not stored in the
		// settings.
		IndicatorLevels rr = new IndicatorLevels();
		rr.levels = r;
		return rr;
	}

	@Override
	public final void assign(Object key) {
	}

	@Override
	public final boolean matches(Object key) {
		return false;
	}

	@Override
	public final boolean isIndexed() {
		return false;
	}
}
