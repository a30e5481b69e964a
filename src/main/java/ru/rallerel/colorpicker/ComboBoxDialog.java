/*
 * A form dialog whose controls are drop-down lists built from each ChoiceSetting's choices, with
 * the selected list item read back as the value.
 */
package ru.rallerel.colorpicker;

import java.awt.Frame;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public final class ComboBoxDialog extends FormDialog
    {
	@SafeVarargs
	public ComboBoxDialog (Frame f, String title, String ok, String cancel, String reset,
		ChoiceSetting... settings)
		{
		super (f, title, ok, cancel, null, settings);
		}

	@Override
	protected final JComponent createControl (Enum key)
		{
		// Fields are searched by key identity and the first match wins; that field must be a
		// ChoiceSetting or the cast fails.
		for (int i = 0; i < fields.length; i++)
			if (fields[i].key == key)
				{
				ChoiceSetting setting = (ChoiceSetting) fields[i];
				JComboBox combo = new JComboBox ();
				DefaultComboBoxModel model = new DefaultComboBoxModel (setting.choices);
				combo.setModel (model);
				return combo;
				}
		throw new IllegalArgumentException ("Index " + key + " is not found");
		}

	@Override
	protected final Object readValue (JComponent comp)
		{
		JComboBox combo = (JComboBox) comp;
		int i = combo.getSelectedIndex ();
		// An index of -1 means nothing is selected, and that case is reported as null.
		return i < 0 ? null : combo.getModel ().getElementAt (i);
		}
    }
