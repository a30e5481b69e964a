/*
 * Updates the app-wide isScreenRound value through an InsetsWrapper on each insets dispatch, and
 * returns the insets unchanged so they still reach the view; the host argument is not kept.
 */
package app.timer.ui;

import android.view.View;
import android.view.WindowInsets;

import app.timestarter.TimeStarterApp;
import app.sensor.state.InsetsWrapper;

final class InsetsListener implements View.OnApplyWindowInsetsListener {
	InsetsListener(MainController host) {}
	@Override
	public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
		TimeStarterApp.appState.systemData.isScreenRound.setFrom(new InsetsWrapper(insets));
		return insets;
	}
}
