/*
 * Holds the battery level, read once from the given battery intent through BatteryReader; read
 * returns it as a boxed Integer.
 */
package app.sensor.state;

import android.content.Intent;

import app.status.state.ValueSource;
import ru.rallerel.battery.BatteryReader;
import ru.rallerel.battery.status.BatteryField;
import ru.rallerel.battery.status.BatteryStatus;

public final class ChargeLevelState implements ValueSource
{
	private int level;

	public ChargeLevelState(Intent batteryIntent)
	{
		BatteryStatus status = BatteryReader.read(batteryIntent);
		level = status.get(BatteryField.Level);
	}

	@Override
	public final Object read()
	{
		return level;
	}
}
