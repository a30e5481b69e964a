/*
 * Handles a click on one gesture row, where position is the 1-based row number: after bouncing the
 * row, it opens the quadrant picker, returns the 0-based index to the caller, or opens the action
 * picker, in that order of precedence.
 */
package app.timer.ui;

import android.content.Intent;
import android.view.View;

import app.timestarter.TimeStarterApp;

final class GestureClickListener implements View.OnClickListener {
	private GestureListActivity owner;
	private final int position;

	GestureClickListener(GestureListActivity context, int index) {
		owner = context;
		position = index;
	}

	@Override
	public final void onClick(View v) {
		GestureListActivity.bounceView(owner.views[position - 1]);
		if (TimeStarterApp.instance.settings.isQuadrantMode()
				&& position - 1 <= 3) {
			int subIndex = position;
			// The fourth row passes sub-index 0, and rows 1 to 3 pass their own position.
			if ((position - 1) == 3) {
				subIndex = 0;
			}
			QuadrantPickerActivity.start(position, owner, subIndex,
					!owner.forResult);
		} else if (owner.forResult) {
			Intent data = new Intent();
			data.putExtra("gestureIndexExtraName", position - 1);
			owner.setResult(ListEditorActivity.RESULT_OK, data);
			owner.finish();
		} else {
			ActionPickerActivity.startPicker(
					position, false, owner);
		}
	}
}
