/*
 * Path-drawing callbacks: moveTo sets the current point, and lineTo draws a line from that point
 * to the given position.
 */
package ru.rallerel.skin.ui;

public interface EditorListener
{
	/**
	 * Переходит в указанную позицию
	 */
	public void moveTo(float x, float y);

	/**
	 * Рисует линию до указанной позиции
	 */
	public void lineTo(float x, float y);
}
