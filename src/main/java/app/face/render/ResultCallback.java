/*
 * Receives a fetched forecast header and an error text, either possibly null.
 */
package app.face.render;

import app.timestarter.core.weather.model.ForecastHeader;

public interface ResultCallback {
	void onResult(ForecastHeader forecastHeader, String error);
}
