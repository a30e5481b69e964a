/*
 * Handles only the closing event: unless the guard refuses, it saves window state and settings
 * through the manager and ends the JVM with status 0.
 */
package ru.rallerel.colorpicker;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

final class CloseListener implements WindowListener {
	private FrameManager parent;

	CloseListener(FrameManager parent) {
		this.parent = parent;
	}

	public final void windowOpened(WindowEvent e) {
	}

	public final void windowClosing(WindowEvent e) {
		// Returning skips saving and exit; whether the window still hides then depends on the
		// frame's default close operation.
		if (parent.guard != null && !parent.guard.canClose()) {
			return;
		}
		parent.save();
		System.exit(0);
	}

	public final void windowClosed(WindowEvent e) {
	}

	public final void windowIconified(WindowEvent e) {
	}

	public final void windowDeiconified(WindowEvent e) {
	}

	public final void windowActivated(WindowEvent e) {
	}

	public final void windowDeactivated(WindowEvent e) {
	}
}
