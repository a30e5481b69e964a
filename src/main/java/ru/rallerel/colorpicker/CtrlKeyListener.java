/*
 * A global AWT event listener that picks out key releases made with Ctrl held and passes each key
 * code to a KeyCodeListener. The call is made later on the event dispatch thread through a
 * KeyDispatchTask.
 */
package ru.rallerel.colorpicker;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Forwards key codes of keys released while Ctrl is held down
 */
public final class CtrlKeyListener implements AWTEventListener {
	KeyCodeListener listener;

	public final void eventDispatched(AWTEvent event) {
		if (!(event instanceof KeyEvent)) {
			return;
		}
		KeyEvent keyEvent = (KeyEvent) event;
		// Only KEY_RELEASED counts, so one press of a shortcut gives one call.
		if (keyEvent.getID() != KeyEvent.KEY_RELEASED
				|| !keyEvent.isControlDown()) {
			return;
		}
		SwingUtilities.invokeLater(new KeyDispatchTask(this, keyEvent));
	}

	public CtrlKeyListener(KeyCodeListener listener) {
		super();
		this.listener = listener;
	}
}
