/*
 * One step of a painted figure: a shape and the operation that combines it with the steps before.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.Persistent;

public class FigureOperation implements Cloneable {
	@Persistent
	public Base figure;
	@Persistent
	public OperationType operation;

	public FigureOperation() {}

	public FigureOperation(Base figure, OperationType operation) {
		this.figure = figure;
		this.operation = operation;
	}

	@Override
	public FigureOperation clone() throws CloneNotSupportedException {
		FigureOperation copy = (FigureOperation) super.clone();
		copy.figure = (Base) ObjectCopier.deepCopy(figure);
		return copy;
	}

	@Override
	public String toString() {
		return new ShapeFormatter().format(this);
	}
}
