/*
 * A latitude value stored as a Float in degrees and read scaled by one million, so 55.75 reads as
 * 55750000.0.
 */
package app.sensor.state;

import app.status.state.ListValue;
import app.status.state.SettingKey;

import java.util.List;

final class LatitudeValue extends ListValue
{
	LatitudeValue(LocationPref parent, SettingKey key, List faces)
	{
		super(key, faces);
	}

	@Override
	public final Object read()
	{
		Float lat = (Float)super.getValue();
		// No value before the first location fix.
		return lat == null ? null : lat * 1000000;
	}
}
