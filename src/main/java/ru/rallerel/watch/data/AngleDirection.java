package ru.rallerel.watch.data;

/**
 * Направление отсчёта угла
 */
public enum AngleDirection {
	/**
	 * Тригонометрическое направление
	 */
	Trigonometric,
	
	/**
	 * От верха по часовой стрелке
	 */
	TopClockwise,
	
	/**
	 * От верха против часовой стрелки
	 */
	TopCounterclockwise
}
