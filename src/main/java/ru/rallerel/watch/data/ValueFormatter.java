package ru.rallerel.watch.data;

/**
 * Форматер значений
 */
public interface ValueFormatter {
	
	/**
	 * Преобразует значение к читабельному виду
	 * 
	 * @param value
	 *            значение
	 * @return строку
	 */
	public String format(Object value);
}
