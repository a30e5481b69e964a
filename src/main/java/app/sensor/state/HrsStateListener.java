/*
 * Reacts to any setting change by filling each unset shift value of the given TimeZoneGroup with
 * the current system time zone shift.
 */
package app.sensor.state;

import app.timestarter.TimeStarterApp;
import app.status.state.FaceListener;
import app.status.state.SettingKey;

final class HrsStateListener implements FaceListener
{
	private TimeZoneGroup group;

	HrsStateListener(TimeZoneGroup tzg)
	{
		group = tzg;
	}

	@Override
	public final void onSettingChanged(SettingKey key)
	{
		Integer defaultShift = (Integer)TimeStarterApp.appState.systemData.timeData.timeZoneShiftData.getValue();
		for (int i = 0; i < group.shiftValues.length; i++)
		{
			// Values already set are left alone, so only gaps receive the default.
			if (group.shiftValues[i].getValue() == null)
			{
				group.shiftValues[i].setValue(defaultShift);
			}
		}
	}
}
