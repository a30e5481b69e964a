package app.sensor.state;

import android.location.Location;

import app.timestarter.TimeStarterApp;
import app.status.state.BoolPref;
import app.status.state.ListValue;
import app.status.state.SettingKey;

public final class LocationPref extends BoolPref
{
	public ListValue latitude = new LatitudeValue(this, SettingKey.LocationLatitude, null);
	public ListValue longitude = new LongitudeValue(this, SettingKey.LocationLongitude, null);

	public LocationPref()
	{
		super(SettingKey.Group);
	}

	@Override
	protected final void onValueChanged()
	{
		if (value == null) return;
		latitude.setValue((float)((Location)value).getLatitude());
		longitude.setValue((float)((Location)value).getLongitude());
		TimeStarterApp.settings.setLastLocation(Double.toString(((Location)value).getLatitude()) + '_' + ((Location)value).getLongitude());
	}
}
