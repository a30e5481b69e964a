package ru.rallerel.colorpicker;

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
		String s = owner.hexField.getText ().trim ();
		if (s.startsWith ("0x"))
			s = s.substring (2);

		int p;
		try
			{
			p = (int) Long.parseLong (s, 16);
			}
		catch (NumberFormatException ex)
			{
			System.out.println (ex);
			return;
			}

		if (p == owner.picker.getColor ())
			owner.close ();
		else
			owner.picker.setColor (p);
		}

	}
