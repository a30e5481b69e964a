/*
 * Captures at construction whether Equality.isNetworkConnected reports a connection, as On or Off.
 */
package app.sensor.state;

import app.export.Equality;
import app.timestarter.TimeStarterApp;
import app.status.state.PartVisibility;
import app.status.state.ValueSource;

public final class SettingsState implements ValueSource
{
	private PartVisibility state = PartVisibility.fromBoolean(
			Equality.isNetworkConnected(TimeStarterApp.instance));

	@Override
	public final Object read()
	{
		return state;
	}
}
