/*
 * Receives a single int; CtrlKeyListener passes key codes through it.
 */
package ru.rallerel.colorpicker;

public interface KeyCodeListener {

	void valueChanged(int value);

}
