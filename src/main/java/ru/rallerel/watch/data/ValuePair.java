package ru.rallerel.watch.data;

import ru.rallerel.model.ObjectCopier;

/**
 * Пара значений
 */
public class ValuePair implements Cloneable {
	
	/** Значения двух величин */
	public FloatValue first, second;
	
	/**
	 * Создает пару пустых значений
	 */
	public ValuePair() {}
	
	/**
	 * Устанавливает значения двух величин
	 * 
	 * @param f
	 *            первая величина
	 * @param s
	 *            вторая величина
	 */
	public ValuePair(final FloatValue f, final FloatValue s) {
		first = f;
		second = s;
	}
	
	@Override
	public ValuePair clone() throws CloneNotSupportedException {
		final ValuePair copy = (ValuePair) super.clone();
		copy.first = (FloatValue) ObjectCopier.deepCopy(first);
		copy.second = (FloatValue) ObjectCopier.deepCopy(second);
		return copy;
	}
	
	@Override
	public String toString() {
		return first + " - " + second;
	}
}
