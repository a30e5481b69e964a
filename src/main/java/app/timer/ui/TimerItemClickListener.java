/*
 * Handles a tap on an item row. In selection mode the item goes back to the caller; otherwise the
 * title of the current mode picks which editor opens, with request code 1.
 */
package app.timer.ui;

import android.app.Activity;
import android.view.View;

import app.complication.model.Item;
import app.complication.model.Trigger;

final class TimerItemClickListener implements View.OnClickListener {

	private ScreenOnGesturePickerActivity owner;

	TimerItemClickListener(ScreenOnGesturePickerActivity context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		Item k = (Item) owner.getItemForView(v);
		if (owner.selectionOnly) {
			// The chosen item travels back in the static selectedItem, not in the result intent,
			// so the caller reads that field after RESULT_OK.
			ScreenOnGesturePickerActivity.selectedItem = k;
			owner.setResult(Activity.RESULT_OK);
			owner.finish();
			return;
		}
		if (ScreenOnGesturePickerActivity.titleIds[ScreenOnGesturePickerActivity.mode] == R.string.timer_items) {
			// The timer-items list opens its editor by the item's name. The other three titles
			// cast the item to Trigger, and any other title does nothing.
			TimerEditActivity2.launchEditor(k.name,
						1, owner);
		} else if (ScreenOnGesturePickerActivity.titleIds[ScreenOnGesturePickerActivity.mode] == R.string.stopwatch) {
			TimerEditActivity.startEditTimer((Trigger) k, 
					1, owner);
		} else if (ScreenOnGesturePickerActivity.titleIds[ScreenOnGesturePickerActivity.mode] == R.string.timer) {
			TimerEditActivity.startEditTimer((Trigger) k, 
					1, owner);
		} else if (ScreenOnGesturePickerActivity.titleIds[ScreenOnGesturePickerActivity.mode] == R.string.time_till) {
			TimerEditActivity.startEditTimer((Trigger) k, 
					1, owner);
		}
	}
}
