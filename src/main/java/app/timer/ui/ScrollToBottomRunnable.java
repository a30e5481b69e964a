/*
 * Scrolls the picker's scrollView to its end; ActivityPickerActivity runs it from onResume on the
 * main thread.
 */
package app.timer.ui;

import android.view.View;

final class ScrollToBottomRunnable implements Runnable {
	private ActivityPickerActivity picker;

	ScrollToBottomRunnable(ActivityPickerActivity picker) {
		this.picker = picker;
	}

	@Override
	public final void run() {
		picker.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
