package app.battery.monitor;

import app.watch.core.model.CalibrationSettings;
import app.sensor.state.LocationPref;
import app.watch.core.model.OrientationSettings;
import app.status.state.BoolPref;
import app.status.state.SettingKey;

public final class SensorGroup extends BoolPref {
	public BhrsDeviceGroup bhrsDevice;
	public WeatherSettings weather;
	public LocationPref location;
	public OrientationSettings orientation;
	public CalibrationSettings calibration;

	public SensorGroup() {
		super(SettingKey.Group);
		bhrsDevice = new BhrsDeviceGroup();
		weather = new WeatherSettings();
		location = new LocationPref();
		orientation = new OrientationSettings();
		calibration = new CalibrationSettings();
	}
}
