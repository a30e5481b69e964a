package app.timer.ui;

import android.view.View;

final class ItemClickListener6 implements View.OnClickListener {
	private RuleListActivity owner;

	ItemClickListener6(RuleListActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.onItemClick(view);
	}
}
