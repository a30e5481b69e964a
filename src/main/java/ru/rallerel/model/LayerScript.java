/*
 * A script (name = script text, items = data sources) that controls the named layers of an
 * indicator.
 */
package ru.rallerel.model;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.watch.data.StringValue;

public class LayerScript extends ObjectCopier {
	public List<StringValue> layers = new ArrayList<StringValue>();

	@Override
	public LayerScript clone() throws CloneNotSupportedException {
		LayerScript copy = (LayerScript) super.clone();
		copy.layers = new ArrayList<StringValue>();
		ObjectCopier.copyAll(layers, copy.layers);
		return copy;
	}
}
