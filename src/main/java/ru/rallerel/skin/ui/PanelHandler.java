/*
 * Callbacks that a table-like list panel uses to get cell text, check whether an item matches a
 * column, write edited values back, validate the whole list before finishing, and refresh; it also
 * inherits KeyBuilder.
 */
package ru.rallerel.skin.ui;

import java.util.List;

import javax.swing.JList;

import app.timestarter.KeyBuilder;

public interface PanelHandler extends KeyBuilder
{
	/**
	 * Обновляет значение ячейки в таблице.
	 */
	public void update(Object item, Object column, Object value);
	
	/**
	 * Возвращает текст ячейки
	 * 
	 * @param item элемент в списке
	 * @param column ячейка
	 */
	public String label(Object item, Object column);
	
	/**
	 * Проверяет соответствие элемента и колонки
	 */
	public boolean matches(Object item, Object column);

	/**
	 * Возвращает {@code true}, если при финальной проверке
	 * значения валидны
	 * 
	 * @return {@code true}, если допустимо завершить операцию
	 */
	public boolean accept(List list, JList listPanel);

	/**
	 * Обновляет состояние
	 */
	public void refresh();

}
