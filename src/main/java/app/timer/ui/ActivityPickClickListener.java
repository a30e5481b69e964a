/*
 * Forwards a row tap to ActivityPickerActivity.selectItem with that row's pair index; -1 marks an
 * unavailable entry, which selectItem ignores.
 */
package app.timer.ui;

import android.view.View;

final class ActivityPickClickListener implements View.OnClickListener {
	private ActivityPickerActivity picker;
	private final int index;

	ActivityPickClickListener(ActivityPickerActivity picker, int index) {
		this.picker = picker;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		picker.selectItem(index);
	}
}
