/*
 * A form dialog that edits every setting in a plain text field. The second constructor also passes
 * three int arguments and a LayoutSpec on to FormDialog.
 */
package ru.rallerel.colorpicker;

import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JTextField;

import ru.rallerel.common.LayoutSpec;

/**
* Диалог с текстовыми полями ввода.
*/
public final class TextDialog extends FormDialog
	{
	/**
	* Создает диалог с полями.
	*/
	@SafeVarargs
	public TextDialog (Frame f, String title, String ok, String cancel, String reset, Setting... settings)
		{
		super (f, title, ok, cancel, null, settings);
		}

	@SafeVarargs
	public TextDialog (Frame f, String title, String ok, String cancel, String reset, int left, int right,
		int bottom, LayoutSpec spec, Setting... settings)
		{
		super (f, title, ok, cancel, null, left, right, bottom, spec, settings);
		}

	/**
	* Создает поле ввода строки.
	*/
	@Override
	protected final JComponent createControl (Enum key)
		{
		// The key is ignored, so each call returns a new empty field whatever the setting.
		return new JTextField ();
		}

	@Override
	protected final Object readValue (JComponent comp)
		{
		// Surrounding whitespace is dropped, so a blank field reads as an empty string.
		return ((JTextField) comp).getText ().trim ();
		}
	}
