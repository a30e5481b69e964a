/*
 * Receives global layout callbacks and does nothing with them; the host argument is not kept.
 */
package app.timer.ui;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	LayoutListener(MainController host) {}
	@Override
	public final void onGlobalLayout() {
	}
}
