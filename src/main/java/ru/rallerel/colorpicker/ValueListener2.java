/*
 * Receives a single int; CtrlKeyListener passes key codes through it.
 */
package ru.rallerel.colorpicker;

public interface ValueListener2 {

	void valueChanged(int value);

}
