/*
 * Drives the periodic weather refresh. start hooks a ScreenEventHandler onto the update-interval
 * setting, schedules a WeatherUpdate alarm and listens to screen changes. Each fetch runs a
 * FetchTask in the background, and its default callback stores the forecast or schedules a retry.
 * A non-positive interval turns off both scheduling and the refresh on screen-on.
 */
package app.face.render;

import app.timestarter.ActivityRouter;
import app.timestarter.AlarmType;
import app.timestarter.TimeStarterApp;
import app.dalvezo.DataListener;
import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;

import android.app.ProgressDialog;

public final class TimeStarter implements FaceListener, DataListener {
	/**
	 * Epoch millis of the last finished fetch, written by FetchTask on the background thread. It
	 * starts at 0, so the first screen-on with a positive interval fetches.
	 */
	long lastFetchTime;

	public final void start() {
		TimeStarterApp.appState.sensorGroup.weather.updateInterval.addListener(new ScreenEventHandler(this));
		scheduleNextUpdate();
		TimeStarterApp.appState.systemData.screen.addListener(this);
	}

	@Override
	public final void onSettingChanged(SettingKey key) {
		if (key == SettingKey.Screen) {
			int interval = (int) (Integer) TimeStarterApp.appState.sensorGroup.weather.updateInterval.getValue();
			if (interval <= 0) {
				return;
			}
			// refresh when the screen shows and the last fetch is older than the update interval
			if (PartVisibility.isOn(TimeStarterApp.appState.systemData.screen) && System.currentTimeMillis() - lastFetchTime >= (long) interval) {
				fetch(null, new TimeStarterCallback(this));
			}
		}
	}

	final void scheduleNextUpdate() {
		int interval = (int) (Integer) TimeStarterApp.appState.sensorGroup.weather.updateInterval.getValue();
		if (interval <= 0) {
			return;
		}
		TimeStarterApp appApp = TimeStarterApp.instance;
		((ActivityRouter) null).schedule(AlarmType.WeatherUpdate, interval, this);
	}

	public final void fetch(ProgressDialog dialog, ResultCallback callback) {
		FetchTask task = new FetchTask(this, dialog, callback != null ? callback : new TimeStarterCallback(this));
		TimeStarterApp.instance.runInBackground(task);
	}
}
