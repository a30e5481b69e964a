/*
 * Runnable that calls show2 on whatever thread runs it, so showInBackground can show the dialog
 * from its LooperThread.
 */
package ru.rallerel.c.ui;

import android.content.Context;

final class ShowDialogTask implements Runnable {
	private MessageDialog d;
	private final Context ctx;
	private final Runnable r;

	ShowDialogTask(MessageDialog d, Context ctx, Runnable r) {
		this.d = d;
		this.ctx = ctx;
		this.r = r;
	}

	@Override
	public final void run() {
		d.show2(ctx, r);
	}
}
