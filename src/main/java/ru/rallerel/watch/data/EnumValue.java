package ru.rallerel.watch.data;

/**
 * Значение enum
 */
public class EnumValue<T extends Enum<T>> extends AbstractValue {
	
	/** Содержимое значения */
	public T value;
}
