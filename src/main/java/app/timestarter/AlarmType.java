/*
 * The delayed jobs ActivityRouter schedules: one pending alarm per type.
 */
package app.timestarter;

public enum AlarmType {
	WeatherUpdate,
	GpsUnavailability,
	GpsUnavailabilityCheck,
	ScreenOffManagement
}
