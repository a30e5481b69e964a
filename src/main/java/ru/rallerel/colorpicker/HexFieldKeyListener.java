package ru.rallerel.colorpicker;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
* Слушает клавиши Enter и Escape в текстовом поле цвета: Escape отменяет
* выбор, Enter обрабатывается как нажатие на кнопку Ok.
*/
final class HexFieldKeyListener extends KeyAdapter
    {
	/**
	* диалог, которому принадлежит поле
	*/
	private HexDialog owner;

	HexFieldKeyListener (HexDialog owner)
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

			int p;
			try
				{
				p = HexDialog.parseHex (owner.hexField.getText ());
				}
			catch (NumberFormatException ex)
				{
				System.out.println (ex);
				Toolkit.getDefaultToolkit ().beep ();
				return;
				}

			if (p == owner.picker.getColor ())
				owner.close ();
			else
				owner.picker.setColor (p);
			}
		}
    }
