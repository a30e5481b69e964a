/*
 * Reads a value out of a source object and writes it back, optionally selected by an assigned key.
 */
package ru.rallerel.a.binding;

/**
 * Attached to a bindingNode and holds rules for updating a model
 */
public interface Binding {
	Object read(Object source);
	
	void apply(Object value, Object source);
	
	boolean isIndexed();
	
	void assign(Object key);

	boolean matches(Object key);
	
	void reset();

}
