/*
 * Keeps the system bars off a full-screen panel while it is in front. A touch brings the
 * navigation bar back over the panel (before immersive mode, on any touch): each touch and each
 * resume dismisses it again; a pause gives the bars back.
 */
package app.timestarter.main;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public final class OverlayController {
	private static final int BARS_HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
	private final Activity activity;

	public OverlayController(Activity activity) {
		this.activity = activity;
	}

	/** Hides the bars shown over the panel; they go at once, animated or not. */
	public void dismiss(boolean animated) {
		setFlags(BARS_HIDDEN);
	}

	public void close() {
		setFlags(0);
	}

	private void setFlags(int flags) {
		if (Build.VERSION.SDK_INT < 16) {
			return;
		}
		View decor = activity.getWindow().getDecorView();
		int visibility = (decor.getSystemUiVisibility() & ~BARS_HIDDEN) | flags;
		if (visibility != decor.getSystemUiVisibility()) {
			decor.setSystemUiVisibility(visibility);
		}
	}
}
