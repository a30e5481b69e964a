/*
 * Forwards a tap on a rule row to its RuleListActivity's onItemClick, passing the tapped view.
 */
package app.timer.ui;

import android.view.View;

final class RuleItemClickListener implements View.OnClickListener {
	private RuleListActivity owner;

	RuleItemClickListener(RuleListActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.onItemClick(view);
	}
}
