/*
 * A longitude value stored as a Float in degrees and read scaled by one million, so 37.5 reads as
 * 37500000.0.
 */
package app.sensor.state;

import app.status.state.ListValue;
import app.status.state.SettingKey;

import java.util.List;

final class LongitudeValue extends ListValue
{
	LongitudeValue(LocationPref parent, SettingKey key, List faces)
	{
		super(key, faces);
	}

	@Override
	public final Object read()
	{
		Float lng = (Float)super.getValue();
		// No value before the first location fix.
		return lng == null ? null : lng * 1000000;
	}
}
