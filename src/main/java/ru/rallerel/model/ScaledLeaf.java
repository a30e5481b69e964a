/*
 * Concrete Scaled with no fields of its own; it prints as its simple class name.
 */
package ru.rallerel.model;

public class ScaledLeaf extends Scaled {

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

}
