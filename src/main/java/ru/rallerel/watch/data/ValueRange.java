package ru.rallerel.watch.data;

import ru.rallerel.model.ObjectCopier;

/**
 * Пара значений величин, используемая как диапазон
 */
public class ValueRange implements Cloneable {
	
	/** Значения двух величин */
	public FloatValue first, second;
	
	/**
	 * Создает диапазон пустых значений
	 */
	public ValueRange() {}
	
	/**
	 * Устанавливает значения двух величин
	 * 
	 * @param f
	 *            первая величина
	 * @param s
	 *            вторая величина
	 */
	public ValueRange(final FloatValue f, final FloatValue s) {
		first = f;
		second = s;
	}
	
	@Override
	public ValueRange clone() throws CloneNotSupportedException {
		final ValueRange copy = (ValueRange) super.clone();
		copy.first = (FloatValue) ObjectCopier.deepCopy(first);
		copy.second = (FloatValue) ObjectCopier.deepCopy(second);
		return copy;
	}
	
	@Override
	public String toString() {
		return first + " - " + second;
	}
}
