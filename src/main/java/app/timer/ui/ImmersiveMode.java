package app.timer.ui;

import android.app.Activity;
import android.view.View;

/** Lays a panel out under the system bars (API 16), so that it does not move as the bars come and go. */
final class ImmersiveMode {
	private static final int LAYOUT = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

	private ImmersiveMode() {
	}

	static void enter(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | LAYOUT);
	}

	static void exit(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~LAYOUT);
	}
}
