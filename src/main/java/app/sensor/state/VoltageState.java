/*
 * Holds the battery voltage, read once from the battery intent through BatteryReader; read returns
 * it as a boxed Integer.
 */
package app.sensor.state;

import android.content.Intent;

import app.status.state.ValueSource;
import ru.rallerel.battery.BatteryReader;
import ru.rallerel.battery.status.BatteryField;
import ru.rallerel.battery.status.BatteryStatus;

public final class VoltageState implements ValueSource
{
	private int voltage;

	public VoltageState(Intent batteryIntent)
	{
		BatteryStatus status = BatteryReader.read(batteryIntent);
		voltage = status.get(BatteryField.Voltage);
	}

	@Override
	public final Object read()
	{
		return voltage;
	}
}
