package app.timer.ui;

import android.view.View;

final class ItemLongClickListener4 implements View.OnLongClickListener {
	private RuleListActivity owner;

	ItemLongClickListener4(RuleListActivity owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onLongClick(View view) {
		RuleListActivity.editItem(owner, view);
		return true;
	}
}
