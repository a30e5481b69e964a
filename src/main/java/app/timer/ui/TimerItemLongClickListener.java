/*
 * A long press on an item row goes to the picker's onItemLongClick and is consumed, so no tap
 * follows.
 */
package app.timer.ui;

import android.view.View;

final class TimerItemLongClickListener implements
	android.view.View.OnLongClickListener {

	private ScreenOnGesturePickerActivity owner;

	TimerItemLongClickListener(ScreenOnGesturePickerActivity context) {
		owner = context;
	}

	@Override
	public final boolean onLongClick(View v) {
		owner.onItemLongClick(v);
		return true;
	}
}
