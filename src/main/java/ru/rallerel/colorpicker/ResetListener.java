package ru.rallerel.colorpicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Слушает нажатие на кнопку сброса.
*/
final class ResetListener implements ActionListener
	{
	/**
	* диалог, которому принадлежит кнопка
	*/
	private FormDialog owner;

	ResetListener (FormDialog owner)
		{
		this.owner = owner;
		}

	@Override
	public final void actionPerformed (ActionEvent e)
		{
		owner.close ();
		}

	}
