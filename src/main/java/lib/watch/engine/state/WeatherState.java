/*
 * The current weather of the editor's sensor simulation: a forecast whose first entry is now.
 */
package lib.watch.engine.state;

import app.timestarter.core.weather.model.ForecastHeader;

public class WeatherState {
	public ForecastHeader forecast;
}
