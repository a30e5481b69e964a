/*
 * Reads the stored HrsConnectionState as a number for display.
 */
package app.sensor.state;

import app.status.state.BoolPref;
import app.status.state.SettingKey;

public final class HeartRateSensor extends BoolPref
{
	public HeartRateSensor()
	{
		super(SettingKey.BhrsState);
	}

	@Override
	public final Object read()
	{
		HrsConnectionState state = (HrsConnectionState)getValue();
		if (state == null)
		{
			return 0;
		}
		// The mapping is: 0 when disconnected or unset; 1 while connecting or after a successful
		// step; -1 after a failure or a missing descriptor; 2 once a notification has arrived.
		switch (state)
		{
			case Disconnected:
				return 0;
			case ConnectingStart:
			case ConnectingHrsServiceDiscovered:
			case ConnectingNotificationRequestSent:
				return 1;
			case ConnectingNoDescriptorFound:
			case ConnectingNotificationRequestFailure:
			case ConnectingBatteryReadFailure:
				return -1;
			case ConnectingNotificationRequestSuccess:
			case ConnectingBatteryReadSuccess:
				return 1;
			case ConnectedNotificationReceived:
				return 2;
			default:
				throw new IllegalArgumentException("Unexpected heart rate sensor state - " + state);
		}
	}
}
