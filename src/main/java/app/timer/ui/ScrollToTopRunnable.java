/*
 * A runnable that scrolls the given scroll view back to its top-left corner when it runs.
 */
package app.timer.ui;

import android.widget.ScrollView;

final class ScrollToTopRunnable implements Runnable {
	
	private final ScrollView scroll;
	
	ScrollToTopRunnable(FormActivity activity, ScrollView scroll) {
		this.scroll = scroll;
	}

	@Override
	public final void run() {
    	scroll.scrollTo(0, 0);
	}
}
