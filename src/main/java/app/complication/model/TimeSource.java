/*
 * Named time sources with no fields or behavior of their own.
 */
package app.complication.model;

public enum TimeSource {

	Time,

	Timer,

	TimeZone,

	Sunrise,

	Sunset;
}
