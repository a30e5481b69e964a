/*
 * Copies a reported color into the dialog's result value and shows it in the hex field as
 * 0xAARRGGBB.
 */
package ru.rallerel.colorpicker;

public class ValueListener
    {
    /**
    * диалог, в который передается выбранный цвет
    */
    final HexDialog owner;

    public void valueChanged (int newVal)
        {
        owner.value = newVal;
        owner.hexField.setText (HexDialog.formatHex (newVal));
        }

    ValueListener (HexDialog owner)
        {
        this.owner = owner;
        }
    }
