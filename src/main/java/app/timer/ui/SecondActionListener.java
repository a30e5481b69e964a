/*
 * Handler for the panel's second entry: it opens CategoryActivity with the fixed arguments false,
 * true and 2, with the panel activity as the caller.
 */
package app.timer.ui;

import android.view.View;

final class SecondActionListener implements View.OnClickListener {
	private ActionPanelActivity actionOwner;

	SecondActionListener(ActionPanelActivity actionOwner) {
		this.actionOwner = actionOwner;
	}

	@Override
	public final void onClick(View view) {
		CategoryActivity.start(false, true, 2, actionOwner);
	}
}
