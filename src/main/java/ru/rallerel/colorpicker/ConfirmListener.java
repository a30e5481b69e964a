package ru.rallerel.colorpicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Слушает нажатие на кнопку OK.
*/
final class ConfirmListener implements ActionListener
	{
	/**
	* диалог, которому принадлежит кнопка
	*/
	private FormDialog owner;

	ConfirmListener (FormDialog owner)
		{
		this.owner = owner;
		}

	@Override
	public final void actionPerformed (ActionEvent e)
		{
		owner.submit ();
		}

	}
