package app.battery.monitor;

import app.watch.core.model.CalibrationSettings;
import app.watch.core.model.LocationPref;
import app.watch.core.model.OrientationSettings;
import app.watch.core.model.base.BoolPref;
import app.watch.core.model.base.SettingKey;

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
