/*
 * Receives a node's error name, value and index as callbacks.
 */
package ru.rallerel.a.node;

public interface NodeHost {
	void setName(String string);

	void setValue(Object value);

	int getIndex();

	void setIndex(int index);

}
