/*
 * A long-integer face value; the face renderer reads it as a script's propertyValue.
 */
package ru.rallerel.watch.data;

public class LongValue extends AbstractValue {
	public long value;
}
