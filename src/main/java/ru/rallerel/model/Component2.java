/*
 * The oval: a Base with no fields of its own; it prints as its simple class name.
 */
package ru.rallerel.model;

public class Component2 extends Base {

	@Override
	public Component2 clone() throws CloneNotSupportedException {
		return (Component2) super.clone();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
