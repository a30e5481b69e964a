/*
 * Copies four weather settings into the app's settings store. Each key-change callback reads the
 * matching preference's value and writes it through TimeStarterApp.settings, converting the value
 * where the store needs another form.
 */
package app.battery.monitor;

import app.complication.model.WeatherForecast;
import app.status.state.BoolPref;
import app.status.state.FaceListener;
import app.status.state.SettingKey;
import app.timestarter.TimeStarterApp;

import java.util.ArrayList;
import java.util.List;

/** The weather values; each change is written back to the settings store. */
public final class WeatherSettings extends BoolPref implements FaceListener {
	public BoolPref forecast = new BoolPref(SettingKey.Weather);
	public BoolPref updateInterval = new BoolPref(SettingKey.WeatherUpdateInterval);
	public BoolPref celsius = new BoolPref(SettingKey.WeatherTemperatureScale);
	public BoolPref updateIfScreenOn = new BoolPref(SettingKey.WeatherUpdateIfScreenOn);
	public List forecastCache = new ArrayList();

	public WeatherSettings() {
		// The object itself is registered under the group key, while the four fields each hold one
		// weather key.
		super(SettingKey.Group);
	}

	@Override
	public void onSettingChanged(SettingKey key) {
		// Keys other than these four fall through every branch and are ignored.
		if (key == SettingKey.Weather) {
			WeatherForecast value = (WeatherForecast) forecast.getValue();
			// A null forecast is stored as null; any other forecast is saved as its toString text.
			TimeStarterApp.settings.setForecastJson(value == null ? null : value.toString());
		} else if (key == SettingKey.WeatherUpdateInterval) {
			TimeStarterApp.settings.setUpdateInterval((Integer) updateInterval.getValue());
		} else if (key == SettingKey.WeatherTemperatureScale) {
			// The store keeps a Fahrenheit flag, so the celsius value is inverted before it is
			// written.
			TimeStarterApp.settings.setFahrenheitScale(!(Boolean) celsius.getValue());
		} else if (key == SettingKey.WeatherUpdateIfScreenOn) {
			TimeStarterApp.settings.setUpdateIfScreenOn((Boolean) updateIfScreenOn.getValue());
		}
	}
}
