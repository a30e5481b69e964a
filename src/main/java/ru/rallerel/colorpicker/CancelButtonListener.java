package ru.rallerel.colorpicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Слушает нажатие на кнопку Cancel, восстанавливает исходное значение и
* закрывает окно.
*/
final class CancelButtonListener implements ActionListener
	{
	/**
	* диалог, которому принадлежит кнопка
	*/
	private HexDialog owner;

	CancelButtonListener (HexDialog owner)
		{
		this.owner = owner;
		}

	@Override
	public final void actionPerformed (ActionEvent e)
		{
		// Если закрываемся без изменений, то изменений не будет
		owner.value = owner.initialValue;
		owner.close ();
		}

	}
