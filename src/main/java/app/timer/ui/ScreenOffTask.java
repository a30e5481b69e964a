/*
 * A screen-off management action waiting for its interval (ActivityRouter.schedule): then the face
 * shows its target, the time or the timer; with a second interval, the face shows again what it
 * showed before once that one has passed too.
 */
package app.timer.ui;

import app.dalvezo.DataListener;
import app.status.state.BoolPref;
import app.status.state.FaceListener;
import app.status.state.SettingKey;
import app.timestarter.ActivityRouter;
import app.timestarter.AlarmType;
import app.timestarter.TimeStarterApp;

final class ScreenOffTask implements DataListener, FaceListener {
	private final Object mode;
	private final int backInterval;

	/** backInterval -2: no second interval. */
	ScreenOffTask(Object mode, int backInterval) {
		this.mode = mode;
		this.backInterval = backInterval;
	}

	@Override
	public void onSettingChanged(SettingKey key) {
		BoolPref shown = TimeStarterApp.appState.activityTracker.faceDisplayMode;
		Object before = shown.getValue();
		shown.setValue(mode);
		if (backInterval != -2) {
			ActivityRouter.schedule(AlarmType.ScreenOffManagement, Math.max(backInterval, 0), new ScreenOffTask(before, -2));
		}
	}
}
