/*
 * Kinds of precipitation, in this order: rain, snow, sleet and hail.
 */
package app.timestarter.core.weather.model;

public enum PrecipitationType {
	Rain, Snow, Sleet, Hail
}
