package ru.rallerel.colorpicker;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Слушает нажатие на кнопку OK: применяет введенный цвет или закрывает окно,
* если этот цвет уже выбран.
*/
final class ApplyButtonListener implements ActionListener
	{
	/**
	* диалог, которому принадлежит кнопка
	*/
	private HexDialog owner;

	ApplyButtonListener (HexDialog owner)
		{
		this.owner = owner;
		}

	@Override
	public final void actionPerformed (ActionEvent e)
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
