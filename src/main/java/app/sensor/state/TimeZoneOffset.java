/*
 * Snapshots the calendar's UTC offset, zone plus daylight saving, in whole minutes.
 */
package app.sensor.state;

import java.util.Calendar;

import app.status.state.ValueSource;

public final class TimeZoneOffset implements ValueSource
{
	private int offsetMinutes;

	public TimeZoneOffset(Calendar localTime)
	{
		int timeOffset = localTime.get(Calendar.ZONE_OFFSET) + localTime.get(Calendar.DST_OFFSET);
		// For example, a +3 h zone with 1 h of DST gives 14400000 ms / 1000 / 60 = 240.
		offsetMinutes = timeOffset / 1000 / 60;
	}

	@Override
	public final Object read()
	{
		return offsetMinutes;
	}
}
