/*
 * Handler for the panel's first entry: it opens ActionPickerActivity with the fixed arguments 1
 * and true, with the panel activity as the caller.
 */
package app.timer.ui;

import android.view.View;

final class FirstActionListener implements View.OnClickListener {
	private ActionPanelActivity actionOwner;

	FirstActionListener(ActionPanelActivity actionOwner) {
		this.actionOwner = actionOwner;
	}

	@Override
	public final void onClick(View view) {
		ActionPickerActivity.startPicker(1, true, actionOwner);
	}
}
