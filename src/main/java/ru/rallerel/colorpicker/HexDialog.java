package ru.rallerel.colorpicker;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.export.Equality;
import ru.rallerel.layout.LayoutBuilder;

/**
* Диалоговое окно выбора цвета с альфой.
*/
public final class HexDialog extends JDialog
	{
	/**
	* Панель, регулирующая цвет.
	*/
	ColorPicker picker = new ColorPicker ();

	/**
	* Поле, содержащее цвет в текстовом представлении.
	*/
	JTextField hexField = new JTextField ();

	/**
	* Значение, которое будет возвращено значением при нажатии на Ok.
	*/
	int value;

	/**
	* Значение, которое было задано при инициализации окна.
	*/
	int initialValue;

	public HexDialog (Frame frame, int bgColor, int startColor,  int minAlpha, int maxAlpha,
		String titleOk, String titleCancel)
		{
		super (frame, true);
		initialValue = startColor;
		value = startColor;
		picker.setColor (startColor);
		picker.setStartColor (bgColor);

		JButton ok = new JButton (titleOk);
		JButton cancel = new JButton (titleCancel);
		JPanel bbar = new JPanel ();

		LayoutBuilder barLayout = new LayoutBuilder (bbar);
		barLayout.add (ok);
		barLayout.add (cancel).rightOf (ok, 5);

		// палитра сверху, под ней поле цвета слева и кнопки справа
		LayoutBuilder layout = new LayoutBuilder (this);
		layout.add (picker).top (0).left (0).right (0).above (hexField, 5);
		layout.add (hexField).left (5).bottom (5);
		layout.add (bbar).right (5).bottom (5);

		int width = 600, height = 500;
		setSize (width, height);
		Equality.centerDialog (frame, width, height, this);

		Dimension size = hexField.getPreferredSize ();
		hexField.setPreferredSize (new Dimension (100, size.height));

		// Показываем цвет вместе с альфой в текстовом поле
		hexField.setText (formatHex (startColor));

		// поле обновляется при каждом изменении цвета на панели
		picker.setListener (new ValueListener (this));

		ok.addActionListener (new ApplyButtonListener (this));
		cancel.addActionListener (new CancelButtonListener (this));
		addWindowListener (new DialogCloseListener (this));
		ButtonKeyListener keyListener = new ButtonKeyListener (this);
		ok.addKeyListener (keyListener);
		cancel.addKeyListener (keyListener);
		hexField.addKeyListener (new HexFieldKeyListener (this));
		}

	/**
	* Преобразует числовое значение цвета в строку вида 0xAARRGGBB.
	*/
	static String formatHex (int p)
		{
		String s = Integer.toHexString (p);
		StringBuilder b = new StringBuilder ("0x");
		for (int i = s.length (); i < 8; i++)
			b.append ('0');
		b.append (s);
		return b.toString ();
		}


	/**
	* Разбирает цвет, введенный в поле: шестнадцатеричное число, можно с 0x.
	*/
	static int parseHex (String text) throws NumberFormatException
		{
		String s = text.trim ();
		if (s.startsWith ("0x"))
			s = s.substring (2);
		return (int) Long.parseLong (s, 16);
		}

	final void close ()
		{
		setVisible (false);
		dispose ();
		}

	public final int getValue()
		{
		return value;
		}

	}
