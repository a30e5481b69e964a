package ru.rallerel.watch.data;

/**
 * Значение enum
 */
public class EnumValue extends AbstractValue {
	
	/** Содержимое значения */
	public Enum value;
}
