package app.timestarter.core.weather.model;

import java.io.Serializable;

/** One forecast period; the first entry of a forecast holds the current weather. */
public class ForecastEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	public long time;
	public long validUntil;
	public float temperature;
	public float humidity;
	public float windSpeed;
	public float windDirection;
	public float pressure;
	public float clouds;
	public float precipitationChance;
	public float precipitationAmount;
	public PrecipitationType precipitationType;
	public WeatherCondition condition;
}
