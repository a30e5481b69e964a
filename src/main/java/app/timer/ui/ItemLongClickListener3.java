package app.timer.ui;

import android.view.View;

final class ItemLongClickListener3 implements
	android.view.View.OnLongClickListener {

	private ScreenOnGesturePickerActivity owner;

	ItemLongClickListener3(ScreenOnGesturePickerActivity context) {
		owner = context;
	}

	@Override
	public final boolean onLongClick(View v) {
		owner.onItemLongClick(v);
		return true;
	}
}
