/*
 * Reads the stored roaming PartVisibility as 1 when On, and 0 otherwise, including when unset.
 */
package app.sensor.state;

import app.status.state.BoolPref;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;

public final class RoamingState extends BoolPref
{
	public RoamingState()
	{
		super(SettingKey.GsmRoamingState);
	}

	@Override
	public final Object read()
	{
		return (getValue() == PartVisibility.On) ? 1 : 0;
	}
}
