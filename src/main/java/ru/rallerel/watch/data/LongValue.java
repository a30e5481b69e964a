package ru.rallerel.watch.data;

/**
 * Значение для длинных целых чисел
 */
public class LongValue extends AbstractValue {
	
	/** Само значение */
	public long value;
	
	@Override
	public String toString() {
		return "" + value;
	}
}
