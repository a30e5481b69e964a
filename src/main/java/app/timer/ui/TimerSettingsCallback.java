/*
 * Opens the picked mode's screen directly; used outside selection mode, where ActionResultCallback
 * is not wanted.
 */
package app.timer.ui;

import android.app.Activity;

final class TimerSettingsCallback implements SelectionListener {
	private final Activity activity;

	TimerSettingsCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelected(int id) {
		ScreenOnGesturePickerActivity.startForMode(activity, id);
	}
}
