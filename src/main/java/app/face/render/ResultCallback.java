package app.face.render;

import com.timestarter.app.weather.forecast.ForecastHeader;

public interface ResultCallback {
	void onResult(ForecastHeader forecastHeader, String error);
}
