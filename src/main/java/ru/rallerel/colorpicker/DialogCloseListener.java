package ru.rallerel.colorpicker;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
* слушает закрытие диалога крестиком.
*/
final class DialogCloseListener extends WindowAdapter
	{
	/**
	* диалог, за которым следит слушатель
	*/
	private HexDialog owner;

	DialogCloseListener (HexDialog owner)
		{
		this.owner = owner;
		}

	/**
	* закрытие окна крестиком отменяет выбор
	*/
	@Override
	public final void windowClosing (WindowEvent e)
		{
		// Если закрываемся без изменений, то изменений не будет
		owner.value = owner.initialValue;
		owner.close ();
		}
	}
