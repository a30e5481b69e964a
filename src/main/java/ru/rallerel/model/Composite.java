/*
 * Groups an owner shape with a list of children, both marked persistent, and clones deeply through
 * ObjectCopier so the copy shares no owner or child with its source.
 */
package ru.rallerel.model;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.model.annotation.Persistent;

public class Composite implements Cloneable {
	@Persistent
	public Shape owner;
	@Persistent
	public List children = new ArrayList();
	
	public Composite() {}
	
	public Composite(Shape owner) {
		this.owner = owner;
	}
	
	@Override
	public Composite clone() throws CloneNotSupportedException {
		Composite copy = (Composite) super.clone();
		copy.owner = (Shape) ObjectCopier.deepCopy(owner);
		// A fresh list is required here, otherwise both copies would share one children list after
		// super.clone.
		copy.children = new ArrayList();
		ObjectCopier.copyAll(children, copy.children);
		return copy;
	}

}
