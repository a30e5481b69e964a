/*
 * Weather conditions, from sunny through clouds, storms, precipitation and fog to wind.
 */
package app.timestarter.core.weather.model;

public enum WeatherCondition {
	Sunny, MostlySunny, PartlyCloudy, Cloudy, Storm, Thunderstorm, Snow, MixedRainAndSnow, Hail, Rain, Shower, Fog, Haze, Windy
}
