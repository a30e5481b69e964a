/*
 * Computes a battery percentage by mapping the current voltage linearly between a minimum and a
 * maximum. The range comes from a saved setting, or else from two kernel files. It widens to
 * include each new reading, and any positive limits stored through storeVoltageRange then replace
 * either bound. Both settings hold "min_max" strings read by parseVoltageRange. Without a usable
 * range, the reader's level approximation is used instead.
 */
package app.sensor.state;

import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

import app.timestarter.TimeStarterApp;
import app.status.state.ValueSource;
import ru.rallerel.battery.BatteryReader;
import ru.rallerel.battery.status.BatteryField;
import ru.rallerel.battery.status.BatteryStatus;

public final class BatteryLevel implements ValueSource
{
	/**
	 * Holds 0 to 100 when a range is known; otherwise it holds the reader's approximation.
	 */
	private int level;
	/**
	 * These are static, so the range is shared across instances; 0 means unknown.
	 */
	private static int minVoltage = 0;
	private static int maxVoltage = 0;

	public BatteryLevel(Intent batteryIntent)
	{
		BatteryStatus status = BatteryReader.read(batteryIntent);
		// load the saved voltage range, read it from the device files when it is not known yet
		int[] defaultPowerStates = loadVoltageRange();
		minVoltage = defaultPowerStates[0];
		maxVoltage = defaultPowerStates[1];
		// With either bound unknown, the top-off and power-off voltages are read from the device;
		// both files must exist.
		if (minVoltage == 0 || maxVoltage == 0)
		{
			File f = new File("/sys/devices/platform/battery/Charger_TopOff_Value");
			if (f.exists())
			{
				File f2 = new File("/sys/devices/platform/battery/Power_Off_Voltage");
				if (f2.exists())
				{
					try
					{
						FileInputStream fis = new FileInputStream(f);
						byte[] buffer = new byte[32];
						int read = fis.read(buffer);
						fis.close();
						// Only the bytes actually read are decoded, and trim drops surrounding
						// whitespace such as a newline before parsing.
						String s = new String(buffer, 0, read).trim();
						maxVoltage = Integer.parseInt(s);

						fis = new FileInputStream(f2);
						read = fis.read(buffer);
						fis.close();
						s = new String(buffer, 0, read).trim();
						minVoltage = Integer.parseInt(s);
						// save the range read from the device
						saveVoltageRange(minVoltage, maxVoltage);
					}
					catch (Exception e)
					{
						Log.e("TimeStarterLog", "Battery read problem", e);
					}
				}
			}
		}
		int currVoltage = status.get(BatteryField.Voltage);
		// A reading outside the range widens it and is saved; for example, range 3500..4200 with a
		// reading of 4250 becomes 3500..4250.
		if (currVoltage < minVoltage || currVoltage > maxVoltage)
		{
			if (currVoltage < minVoltage)
			{
				minVoltage = currVoltage;
			}
			if (currVoltage > maxVoltage)
			{
				maxVoltage = currVoltage;
			}
			// voltage limits changed
			saveVoltageRange(minVoltage, maxVoltage);
		}
		// Positive limits saved through storeVoltageRange override each bound separately.
		int[] curSavedState = loadVoltageRangeFromDevice();
		if (curSavedState[0] > 0)
		{
			minVoltage = curSavedState[0];
		}
		if (curSavedState[1] > 0)
		{
			maxVoltage = curSavedState[1];
		}
		// For example, range 3400..4200 with a reading of 3800 gives 100*400/800 = 50. The clamp
		// above keeps the result within 0..100.
		if (maxVoltage > minVoltage && minVoltage > 0)
		{
			if (currVoltage < minVoltage)
			{
				currVoltage = minVoltage;
			}
			if (currVoltage > maxVoltage)
			{
				currVoltage = maxVoltage;
			}
			level = 100 * (currVoltage - minVoltage) / (maxVoltage - minVoltage);
		}
		else
		{
			// No valid range exists here, because max is not above min or min is zero.
			level = status.get(BatteryField.LevelApproximation);
		}
	}

	private static void saveVoltageRange(int minVoltage, int maxVoltage)
	{
		// Stored as "min_max", for example "3400_4200", under the voltage range setting.
		TimeStarterApp.settings.setVoltageRange(Integer.toString(minVoltage) + '_' + maxVoltage);
	}

	public static void storeVoltageRange(int minVoltage, int maxVoltage)
	{
		// Uses the same format under the separate voltage limits setting, which the constructor
		// applies last.
		TimeStarterApp.settings.setVoltageLimits(Integer.toString(minVoltage) + '_' + maxVoltage);
	}

	public static int[] loadVoltageRange()
	{
		String saved = TimeStarterApp.settings.getVoltageRange();
		int[] result = new int[2];
		parseVoltageRange(saved, result);
		return result;
	}

	public static int[] loadVoltageRangeFromDevice()
	{
		int[] result = new int[2];
		String info = TimeStarterApp.settings.getVoltageLimits();
		if (info == null)
		{
			return result;
		}
		parseVoltageRange(info, result);
		return result;
	}

	/**
	 * Leaves result untouched when info is null, has no '_' after the first character, or the
	 * first part fails to parse. If only the second part fails, the first is kept.
	 */
	private static void parseVoltageRange(String info, int[] result)
	{
		int pos;
		if (info != null && (pos = info.indexOf('_')) > 0)
		{
			try
			{
				result[0] = Integer.parseInt(info.substring(0, pos));
				result[1] = Integer.parseInt(info.substring(pos + 1));
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override
	public final Object read()
	{
		return level;
	}
}
