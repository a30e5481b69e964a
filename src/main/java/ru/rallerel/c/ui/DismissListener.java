/*
 * Quits the LooperThread that showed the dialog once the dialog is dismissed, by the button or by
 * cancelling.
 */
package ru.rallerel.c.ui;

import android.content.DialogInterface;

import ru.rallerel.shell.LooperThread;

final class DismissListener implements DialogInterface.OnDismissListener {
	private final Thread t;

	DismissListener(MessageDialog d, Thread t) {
		this.t = t;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		((LooperThread) t).quit();
	}
}
