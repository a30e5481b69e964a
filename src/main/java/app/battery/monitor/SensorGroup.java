/*
 * Aggregates the sensor-side state: the BhrsDeviceGroup, weather settings, location, sun times,
 * moon phase and the GPS update handler, each created new for every SensorGroup with no values set
 * here.
 */
package app.battery.monitor;

import app.monitor.events.ActionHandler;
import app.sensor.state.LocationPref;
import app.sensor.state.MoonPhaseGroup;
import app.sensor.state.SunTimesGroup;
import app.status.state.BoolPref;
import app.status.state.SettingKey;

public final class SensorGroup extends BoolPref {
	public BhrsDeviceGroup bhrsDevice;
	public WeatherSettings weather;
	public LocationPref location;
	public SunTimesGroup sun;
	public MoonPhaseGroup moon;
	/** GPS fixes for the distance tracker; GPS runs while a listener is registered. */
	public ActionHandler gpsUpdates;

	public SensorGroup() {
		super(SettingKey.Group);
		bhrsDevice = new BhrsDeviceGroup();
		weather = new WeatherSettings();
		location = new LocationPref();
		sun = new SunTimesGroup();
		moon = new MoonPhaseGroup();
		gpsUpdates = new ActionHandler();
	}
}
