/*
 * Holds a Location as its value and splits it into latitude and longitude values. Both of those
 * share the faces listener list. On each change, both coordinates are stored as floats and the
 * location is saved as "lat_lng". Each listener is then told of both keys.
 */
package app.sensor.state;

import android.location.Location;

import app.timestarter.TimeStarterApp;
import app.status.state.BoolPref;
import app.status.state.FaceListener;
import app.status.state.ListValue;
import app.status.state.SettingKey;

import java.util.ArrayList;
import java.util.List;

public final class LocationPref extends BoolPref
{
	/** The listeners of latitude and longitude (a face), told of both once both are stored. */
	private List faces = new ArrayList();
	/**
	 * Both coordinate values receive the same faces list, so one listener set serves both.
	 */
	public ListValue latitude = new LatitudeValue(this, SettingKey.LocationLatitude, faces);
	public ListValue longitude = new LongitudeValue(this, SettingKey.LocationLongitude, faces);

	public LocationPref()
	{
		super(SettingKey.Group);
	}

	@Override
	protected final void onValueChanged()
	{
		// A null location leaves the coordinates and the saved location unchanged.
		if (value == null) return;
		latitude.setValue((float)((Location)value).getLatitude());
		longitude.setValue((float)((Location)value).getLongitude());
		// Uses the same "lat_lng" format that LocationState parses when no provider has a fix.
		TimeStarterApp.settings.setLastLocation(Double.toString(((Location)value).getLatitude()) + '_' + ((Location)value).getLongitude());
		for (Object face : faces)
		{
			((FaceListener)face).onSettingChanged(SettingKey.LocationLatitude);
			((FaceListener)face).onSettingChanged(SettingKey.LocationLongitude);
		}
	}
}
