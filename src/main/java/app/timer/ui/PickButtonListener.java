/*
 * On a click, opens the entry list for the pending action settings with request code 1, which
 * RadioChoiceActivity reads back in onActivityResult.
 */
package app.timer.ui;

import android.view.View;

final class PickButtonListener implements View.OnClickListener {
	private RadioChoiceActivity owner;

	PickButtonListener(RadioChoiceActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
    EntryListActivity.start(RadioChoiceActivity.pendingSettings, 1, owner);
	}
}
