/*
 * Default fetch callback. A forecast is wrapped with the current time and stored in the weather
 * forecast setting. A failure schedules another WeatherUpdate alarm for the owner.
 */
package app.face.render;

import app.timestarter.ActivityRouter;
import app.timestarter.AlarmType;
import app.timestarter.TimeStarterApp;
import app.complication.model.WeatherForecast;
import app.timer.ui.UpdateInterval;
import app.timestarter.core.weather.model.ForecastHeader;

final class TimeStarterCallback implements ResultCallback {
	private TimeStarter owner;

	TimeStarterCallback(TimeStarter owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(ForecastHeader result, String error) {
		if (result != null) {
			WeatherForecast forecast = new WeatherForecast();

			forecast.header = result;
			forecast.timestamp = System.currentTimeMillis();
			// validUntil comes from the first entry and keeps its initial value when there are
			// none.
			if (result.entries.size() > 0) {
				forecast.validUntil = result.entries.get(0).validUntil;
			}
			TimeStarterApp.appState.sensorGroup.weather.forecast.setValue(forecast);
		} else {
			// on failure, retry after the longest positive update interval
			UpdateInterval[] intervals = UpdateInterval.values();
			int interval = 0;
			for (int i = 0; i < intervals.length; i++) {
				// The first value is taken whatever its sign; later ones replace it only if
				// positive and larger, e.g. 0, 60000, 300000 yields 300000.
				if ((interval == 0) || (((intervals[i].intervalMillis > 0)) && (interval < intervals[i].intervalMillis))) {
					interval = intervals[i].intervalMillis;
				}
			}
			TimeStarterApp appApp = TimeStarterApp.instance;
			((ActivityRouter) null).schedule(AlarmType.WeatherUpdate, interval, owner);
		}
	}
}
