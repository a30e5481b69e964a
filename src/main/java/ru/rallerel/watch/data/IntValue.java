package ru.rallerel.watch.data;

/**
 * Значение для набора целых чисел
 */
public class IntValue extends AbstractValue {
	
	/** Само значение */
	public int value;
	
	/**
	 * Создает целое
	 */
	public IntValue() {}
	
	/**
	 * Создает значение
	 * 
	 * @param nameText
	 *            не используется
	 * @param lang
	 *            не используется
	 * @param value
	 *            значение
	 */
	public IntValue(String nameText, boolean lang, final int value) {
		super(null, false);
		this.value = value;
	}
	
	@Override
	public String toString() {
		return "" + value;
	}
}
