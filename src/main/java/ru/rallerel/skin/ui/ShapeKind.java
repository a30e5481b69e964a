package ru.rallerel.skin.ui;

/**
 * Форма скина
 * 
 */
public enum ShapeKind
{
	/**
	 * Квадратный
	 */
	Square,

	/**
	 * Круглый
	 */
	Round,
	/**
	 * Широкий
	 */
	Wide,
	/**
	 * Вертикальный
	 */
	Tall
}
