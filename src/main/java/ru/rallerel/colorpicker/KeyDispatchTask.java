/*
 * A Runnable queued by CtrlKeyListener that passes the released key's code to that listener's
 * KeyCodeListener.
 */
package ru.rallerel.colorpicker;

import java.awt.event.KeyEvent;

final class KeyDispatchTask implements Runnable {

	private CtrlKeyListener parent;
	private final KeyEvent keyEvent;

	KeyDispatchTask(CtrlKeyListener parent, KeyEvent keyEvent) {
		this.parent = parent;
		this.keyEvent = keyEvent;
	}

	public final void run() {
		parent.listener.valueChanged(keyEvent.getKeyCode());
	}

}
