/*
 * Abstract Base subclass with a persistent name text, which clone deep-copies.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.Persistent;
import ru.rallerel.watch.data.StringValue;

public abstract class Labeled extends Base {
	@Persistent
	public StringValue name;
	
	@Override
	public Labeled clone() throws CloneNotSupportedException {
		Labeled copy = (Labeled) super.clone();
		copy.name = (StringValue) ObjectCopier.deepCopy(name);
		return copy;
	}
	
	@Override
	public String toString() {
		// A missing, null or blank name such as "  " falls back to the simple class name;
		// otherwise the text is returned untrimmed.
		if (name == null || name.text == null || name.text.trim().equals("")) {
			return getClass().getSimpleName();
		} else {
			return name.text;
		}
	}

}
