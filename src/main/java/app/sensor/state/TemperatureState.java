/*
 * Holds the battery temperature, read once from the battery intent through BatteryReader, in the
 * unit BatteryStatus gives; read returns it as an Integer.
 */
package app.sensor.state;

import android.content.Intent;

import app.status.state.ValueSource;
import ru.rallerel.battery.BatteryReader;
import ru.rallerel.battery.status.BatteryField;
import ru.rallerel.battery.status.BatteryStatus;

public final class TemperatureState implements ValueSource
{
	private int temperature;

	public TemperatureState(Intent batteryIntent)
	{
		BatteryStatus status = BatteryReader.read(batteryIntent);
		temperature = status.get(BatteryField.Temperature);
	}

	@Override
	public final Object read()
	{
		return temperature;
	}
}
