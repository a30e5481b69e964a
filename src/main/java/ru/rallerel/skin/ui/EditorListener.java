/*
 * Receives the preview's mouse edits of the last layer: a drag moves its centre, the wheel scales it.
 */
package ru.rallerel.skin.ui;

public interface EditorListener
{
	/**
	 * Новый центр слоя
	 */
	public void setFigurePosition(float x, float y);

	/**
	 * Новый размер слоя
	 */
	public void setFigureScale(float x, float y);
}
