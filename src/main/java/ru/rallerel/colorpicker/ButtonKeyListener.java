package ru.rallerel.colorpicker;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
* Слушает клавиши Enter и Escape на кнопках: Escape отменяет выбор,
* Enter закрывает окно с выбранным цветом.
*/
final class ButtonKeyListener extends KeyAdapter
    {
	/**
	* диалог, которому принадлежит кнопка
	*/
	private HexDialog owner;

	ButtonKeyListener (HexDialog owner)
		{
		this.owner = owner;
		}

	@Override
	public final void keyReleased (KeyEvent e)
		{
		// если нажата клавиша отказа
		if (e.getKeyCode () == KeyEvent.VK_ESCAPE)
			{
			// Если закрываемся без изменений, то изменений не будет
			owner.value = owner.initialValue;
			owner.close ();
			return;
			}

		if (e.getKeyCode () == KeyEvent.VK_ENTER)
			{
			owner.close ();
			return;
			}
		}
    }
