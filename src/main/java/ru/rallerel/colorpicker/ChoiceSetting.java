/*
 * A Setting that also carries the array of values a combo box offers for selection.
 */
package ru.rallerel.colorpicker;

public final class ChoiceSetting extends Setting
	{
	public Object[] choices;

	public ChoiceSetting (String name, String tooltip, boolean editable, Enum key, Object[] choices)
		{
		super (name, tooltip, editable, key);
		this.choices = choices;
		}

	}
