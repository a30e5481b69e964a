/*
 * Groups a paint with a list of figure operations, both marked persistent, and clones deeply through
 * ObjectCopier so the copy shares no paint or operation with its source.
 */
package ru.rallerel.model;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.model.annotation.Persistent;

public class Composite implements Cloneable {
	@Persistent
	public Paint paint;
	@Persistent
	public List<FigureOperation> figureOperations = new ArrayList<FigureOperation>();
	
	public Composite() {}
	
	public Composite(Paint paint) {
		this.paint = paint;
	}
	
	@Override
	public Composite clone() throws CloneNotSupportedException {
		Composite copy = (Composite) super.clone();
		copy.paint = (Paint) ObjectCopier.deepCopy(paint);
		// A fresh list is required here, otherwise both copies would share one operations list after
		// super.clone.
		copy.figureOperations = new ArrayList<FigureOperation>();
		ObjectCopier.copyAll(figureOperations, copy.figureOperations);
		return copy;
	}

}
