/*
 * Forwards a click to AdvancedLauncher.performAction with this listener's action, its selection
 * flag, the launcher, and the launcher's view stored at that action's ordinal.
 */
package app.timer.ui;

import android.view.View;

final class AdvancedActionClickListener implements View.OnClickListener {
	private AdvancedLauncher activity;
	private final Action action;
	private final boolean forSelection;

	AdvancedActionClickListener(AdvancedLauncher activity, Action action, boolean forSelection) {
		this.activity = activity;
		this.action = action;
		this.forSelection = forSelection;
	}

	@Override
	public final void onClick(View v) {
		// actionViews is indexed by enum ordinal, so it must be long enough to hold this action's
		// ordinal when the click arrives.
		AdvancedLauncher.performAction(action, forSelection, activity.actionViews[action.ordinal()], activity);
	}
}
