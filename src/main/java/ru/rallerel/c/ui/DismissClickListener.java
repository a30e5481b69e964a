/*
 * Handles the dialog's button: dismisses the dialog first, then runs the given Runnable if one was
 * supplied.
 */
package ru.rallerel.c.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	private final Runnable mR;

	DismissClickListener(MessageDialog d, Runnable r) {
		mR = r;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (mR != null) {
			mR.run();
		}
	}
}
