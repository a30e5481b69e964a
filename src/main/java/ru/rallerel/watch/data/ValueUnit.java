package ru.rallerel.watch.data;

/**
 * Единица измерения числа
 */
public enum ValueUnit {
	
	/**
	 * Пиксели
	 */
	Pixel,
	
	/**
	 * Проценты
	 */
	Percent,
	
	/**
	 * Градусы
	 */
	Degree
}
