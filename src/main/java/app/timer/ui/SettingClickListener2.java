package app.timer.ui;

import android.view.View;

final class SettingClickListener2 implements View.OnClickListener {

	private SettingsActivity owner;
	private final MenuItemResource action;

	SettingClickListener2(SettingsActivity context,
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
