/*
 * Runs a settings row's action through SettingsActivity.handleAction, passing the row's view,
 * which owner.actionViews holds at the item's ordinal.
 */
package app.timer.ui;

import android.view.View;

final class SettingsActionClickListener implements View.OnClickListener {

	private SettingsActivity owner;
	private final MenuItemResource action;

	SettingsActionClickListener(SettingsActivity context,
			MenuItemResource action) {
		owner = context;
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		SettingsActivity.handleAction(action, 
				owner.actionViews[action.ordinal()], owner);
	}
}
