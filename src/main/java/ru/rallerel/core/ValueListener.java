package ru.rallerel.core;

/**
 * Слушатель изменения значения контрола или панели. Значение - FloatValue, IntValue, StringValue,
 * Integer цвета или null.
 */
public interface ValueListener
{
	void valueChanged(Object value);
}
