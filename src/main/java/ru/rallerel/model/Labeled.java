/*
 * Abstract Base subclass with a persistent text label, which clone deep-copies.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.Persistent;
import ru.rallerel.watch.data.StringValue;

public abstract class Labeled extends Base {
	@Persistent
	public StringValue label;
	
	@Override
	public Labeled clone() throws CloneNotSupportedException {
		Labeled copy = (Labeled) super.clone();
		copy.label = (StringValue) ObjectCopier.deepCopy(label);
		return copy;
	}
	
	@Override
	public String toString() {
		// A missing, null or blank label such as "  " falls back to the simple class name;
		// otherwise the text is returned untrimmed.
		if (label == null || label.text == null || label.text.trim().equals("")) {
			return getClass().getSimpleName();
		} else {
			return label.text;
		}
	}

}
