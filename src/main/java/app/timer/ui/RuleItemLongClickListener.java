/*
 * A long press on a rule row opens it through RuleListActivity.editItem; returning true consumes
 * the press, so no tap follows.
 */
package app.timer.ui;

import android.view.View;

final class RuleItemLongClickListener implements View.OnLongClickListener {
	private RuleListActivity owner;

	RuleItemLongClickListener(RuleListActivity owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onLongClick(View view) {
		RuleListActivity.editItem(owner, view);
		return true;
	}
}
