/*
 * JLabel whose flash shows "*" only once at least 500 ms have passed since the last text change.
 * Every setText call, including the one flash makes itself, restarts that window.
 */
package ru.rallerel.skin.ui;

import javax.swing.JLabel;

/**
 * Метка, которая показывает признак изменения не чаще, чем раз в 500 мс
 * после последнего обновления текста
 * 
 */
public final class ThrottledLabel extends JLabel
{
	/**
	 * Время последнего обновления
	 */
	private long lastUpdate;
	
	public ThrottledLabel()
	{
		super();
	}
	
	public ThrottledLabel(String text)
	{
		super(text);
	}
	
	/**
	 * Устанавливает текст "*", если с последнего обновления прошло не меньше 500 мс
	 */
	public final void flash()
	{
		final long t = System.currentTimeMillis();
		// For example, after setText at t=1000, a flash at 1300 does nothing and a flash at 1500
		// shows the mark.
		if (t - lastUpdate < 500)
			return;
		
		lastUpdate = t;
		setText("*");
	}
	
	/**
	 * Устанавливает текст и запоминает время обновления
	 */
	@Override
	public final void setText(String text)
	{
		lastUpdate = System.currentTimeMillis();
		super.setText(text);
	}
}
