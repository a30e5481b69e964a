/*
 * A veto hook asked when a window is about to close; returning false stops the close.
 */
package ru.rallerel.colorpicker;

/**
 * Let's you control window's behavior on close event.
 */
public interface CloseGuard {

	boolean canClose();

}
