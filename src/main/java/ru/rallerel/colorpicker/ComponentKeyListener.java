package ru.rallerel.colorpicker;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
* Слушает отпускание клавиш в поле и передает событие диалогу вместе
* с порядковым номером поля.
*/
final class ComponentKeyListener extends KeyAdapter
    {
	/**
	* диалог, которому принадлежит поле
	*/
	private FormDialog owner;

	/**
	* Порядковый номер поля
	*/
	private final int index;

	ComponentKeyListener (FormDialog owner, int index)
		{
		super ();
		this.owner = owner;
		this.index = index;
		}

	/**
	* передает событие диалогу, если его не нужно пропустить
	*/
	@Override
	public final void keyReleased (KeyEvent e)
		{
		if (owner.skipNext)
			{
			owner.skipNext = false;
			return;
			}
		owner.handleKey (e, index);
		}
    }
