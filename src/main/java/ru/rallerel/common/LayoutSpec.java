package ru.rallerel.common;

/**
 * Checks a value entered in a form field; the key tells which field it is.
 */
public interface LayoutSpec
{
	/**
	 * @return the error message, or null when the value is accepted
	 */
	String errorFor(Object value, Enum key);
}
