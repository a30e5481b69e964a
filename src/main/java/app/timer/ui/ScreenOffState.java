/*
 * The short-screen-off action held back while deferred: apply runs it once the screen is on again.
 */
package app.timer.ui;

import android.app.Activity;

import app.complication.model.Action;
import app.complication.model.ValueAction;

public final class ScreenOffState {
	public static Action pendingAction;
	public static boolean deferred;

	private ScreenOffState() {}

	public static void apply(Activity activity) {
		Action action = pendingAction;
		pendingAction = null;
		deferred = false;
		if (action != null) {
			MainController.dispatch(null, new ValueAction(null, action.type, action.value), activity, null, null, null);
		}
	}
}
