/*
 * Returns a picked id to the caller as an action string and closes the activity. It is used when a
 * timer-settings mode is chosen in selection mode.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;

final class ActionResultCallback implements SelectionListener {
	private final Activity activity;

	ActionResultCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelected(int id) {
	  final Intent intent = new Intent();
	  // The "8_" prefix routes this value to the mode branch of MainSettingsActivity.openAction
	  // and resolveItem.
	  intent.putExtra("actionString", "8_" + id);
	  activity.setResult(Activity.RESULT_OK, intent);
	  activity.finish();
	}
}
