/*
 * The part of a panel that ModelBinder cannot bind by field name: clearing the panel, writing and
 * reading the fields that have no generic binding, filling its lists and copying its custom
 * fields between two model objects; it also inherits KeyBuilder, the validation of the fields
 * that the model does not hold.
 */
package ru.rallerel.skin.ui;

import java.util.List;

import javax.swing.JList;

import app.timestarter.KeyBuilder;

public interface PanelHandler extends KeyBuilder
{
	/**
	 * Очищает поля панели.
	 */
	public void reset();

	/**
	 * Переносит в поле панели {@code ui} значение модели, если общий механизм не справился.
	 */
	public boolean isValid(Object model, Object ui);

	/**
	 * Переносит значение поля панели {@code ui} в модель.
	 * 
	 * @return сообщение об ошибке или {@code null}
	 */
	public String getTitle(Object model, Object ui);

	/**
	 * Заполняет список панели элементами модели.
	 */
	public boolean isFilterAccepted(List list, JList listPanel);

	/**
	 * Копирует значение поля {@code ui} из одного объекта модели в другой.
	 */
	public void handle(Object source, Object target, Object ui);

}
