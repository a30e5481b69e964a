/*
 * Snapshots the GSM signal strength from the given SignalStrength, boxed as an Integer; read
 * returns it unchanged.
 */
package app.sensor.state;

import android.telephony.SignalStrength;

import app.status.state.ValueSource;

public final class SignalStrengthState implements ValueSource
{
	private Integer gsmSignalStrength;

	public SignalStrengthState(SignalStrength signal)
	{
		gsmSignalStrength = signal.getGsmSignalStrength();
	}

	@Override
	public final Object read()
	{
		return gsmSignalStrength;
	}
}
