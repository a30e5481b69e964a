/*
 * Runnable that shows a short toast; showToast posts it to the main looper from threads without a
 * looper.
 */
package ru.rallerel.c.ui;

import android.content.Context;
import android.widget.Toast;

final class ToastTask implements Runnable {

	private final Context ctx;
	private final String s;

	ToastTask(Context ctx, String s) {
		this.ctx = ctx;
		this.s = s;
	}

	@Override
	public final void run() {
		Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
	}
}
