/*
 * Weather settings form built by layoutContent from the shared app state: forecast dates and
 * location, a wind unit choice, an update interval spinner, an auto-update checkbox and
 * latitude/longitude fields. The save button's SaveClickListener stores the typed location and
 * starts a fetch, passing this activity as a ResultCallback, and onResult updates the date and
 * location labels. canFinish writes the checkbox, interval and unit choices back to the app state
 * and returns whether the location parsed.
 */
package app.timer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.location.Location;
import android.text.InputType;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;

import app.timestarter.TimeStarterApp;
import app.complication.model.WeatherForecast;
import app.face.render.ResultCallback;
import app.timestarter.core.weather.model.ForecastHeader;
import ru.rallerel.c.ui.MessageDialog;

public class SettingsActivity2 
		extends FormActivity
		implements ResultCallback{

	/**
	 * Allocates one slot per radio id before layoutContent passes the array to addRadioGroup;
	 * later code reads the buttons by index.
	 */
	public SettingsActivity2(){
		radioButtons = new RadioButton[radioIds.length];
	}
	
	/**
	 * Unlike ForecastActivity.launch it adds no FLAG_ACTIVITY_NEW_TASK, so it relies on an
	 * Activity context.
	 */
	public static void launch(Context context){
		Intent launch = new Intent(context, SettingsActivity2.class);
		context.startActivity(launch);
	}	

	/**
	 * Order matters: canFinish reads only button 0, and checks radioIds[0] to decide whether that
	 * button being checked means metric.
	 */
	private static final int[] radioIds = new int[]{
		R.string.wind_unit_metric,
		R.string.wind_unit_imperial
	};
	private RadioButton[] radioButtons;	
	/**
	 * Shared with IntervalAdapter, so spinner positions are indexes into this array.
	 */
	static final UpdateInterval[] intervals = UpdateInterval.values();
	
	private TextView startView;
	private TextView endView;
	private TextView locationView;
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd.MM.yyyy");
		
	private CheckBox autoUpdateBox;
	private Spinner intervalSpinner;
	
	private EditText latitudeInput;
	private EditText longitudeInput;

	@Override
	protected final void layoutContent(boolean darkTheme, Rect screenRect, LinearLayout layout) {
		WeatherForecast forecast = 
			(WeatherForecast)TimeStarterApp.appState.sensorGroup.weather.forecast.getValue();
		
		// The stored period in milliseconds, matched against intervalMillis below to pick the
		// spinner row.
		int updateInterval = (Integer)TimeStarterApp.appState.sensorGroup.weather.updateInterval.getValue();
		
		Float latitude = (Float)TimeStarterApp.appState.sensorGroup.location.latitude.getValue();
		Float longitude = (Float)TimeStarterApp.appState.sensorGroup.location.longitude.getValue(); 
		
		this.addTextViewFull(
				R.string.forecast_heading, null, 0, 0, 5, true, false, layout);
		
		LinearLayout forecastRows = createColumn(this, 5);
		forecastRows.setPadding(5, 5, 5, 5);
		layout.addView(forecastRows);
		
		// Kept in fields so that onResult can update these labels after a fetch.
		startView = this.addLabel(
				R.string.forecast_updated, dateFormat.format(forecast.timestamp), forecastRows);
					
		endView = this.addLabel(
				R.string.forecast_valid_until, dateFormat.format(forecast.validUntil), forecastRows);
		
		// Shown as "-" until a header exists.
		String location = "-";
		if(forecast.header != null) {
			location = forecast.header.city + ' ' + forecast.header.timeZone;
		}
		locationView = this.addLabel(R.string.forecast_location, location, forecastRows);
		
		this.addRadioGroup(
				R.string.wind_unit_label, radioButtons, radioIds, 15, layout);
		
		IntervalAdapter intervalAdapter = new IntervalAdapter(this);
				
		intervalSpinner = 
				addSpinner(R.string.update_interval_label, 15, intervalAdapter, layout);
		
		autoUpdateBox = this.addCheckBoxWithMargins(
				R.string.weather_auto_update, null, 5, 0, 5, layout);
		
		this.addTextViewFull(
				R.string.geo_location_heading, null, 15, 0, 5, true, false, layout);
		
		LinearLayout geolocationRow = createColumn(this, 5);
		layout.addView(geolocationRow);
		geolocationRow.setPadding(5, 5, 5, 5);
		
		// A missing stored coordinate is shown as "0".
		latitudeInput = this.addEditText(
				R.string.latitude_label, 
						latitude == null 
				 			? "0" 
				 			: latitude.toString(),
				geolocationRow);

		longitudeInput = this.addEditText(
				R.string.longitude_label,
						longitude == null 
				 			? "0" 
				 			: longitude.toString(), 
				geolocationRow);
		
		Button saveButton = this.addButton(
				R.string.weather_update, null, 10, 0, 0, layout);
		
		Button forecastButton = this.addButton(
				R.string.weather_show_forecast, null, 5, 0, 0, layout);

		autoUpdateBox.setChecked((Boolean)TimeStarterApp.appState.sensorGroup.weather.updateIfScreenOn.getValue());
		
		// The celsius setting also drives the wind unit: metric is checked when it is true,
		// imperial when it is false.
		boolean windMetricScale = (Boolean)TimeStarterApp.appState.sensorGroup.weather.celsius.getValue();
		
		for(int i = 0; i < radioButtons.length; i++) {
			// This reads as (radioIds[i] == metric) == windMetricScale; with the flag false,
			// button 0 is set to false and button 1 to true.
			radioButtons[i].setChecked(radioIds[i] == R.string.wind_unit_metric == windMetricScale);
		}	
		
		// Selects the first interval with the stored period; when none matches, the spinner keeps
		// its default selection.
		for(int i = 0; i < intervals.length; i++) {
			if(intervals[i].intervalMillis == updateInterval) {
				intervalSpinner.setSelection(i);
				break;
			}
		}

		saveButton.setOnClickListener(new SaveClickListener(this));
		forecastButton.setOnClickListener(new OpenForecastClickListener(this));

		latitudeInput.setInputType(
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		longitudeInput.setInputType(
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}
	
	@Override
	public final void onResult(ForecastHeader header, String message) {
		// createTimedEntry returns the new WeatherForecast, and its timestamp and header fill the
		// labels.
		if(header != null){
			WeatherForecast update = createTimedEntry(header);
			startView.setText(dateFormat.format(update.timestamp));
			
			locationView.setText(
					update.header.city + ' ' + update.header.timeZone);				
			
			// The valid-until label only changes when the header has entries.
			if(header.entries.size() > 0){
				endView.setText(dateFormat.format(update.validUntil));
			}
						
			Toast.makeText(
					this, 
					R.string.weather_settings_saved, 
					Toast.LENGTH_SHORT)
				.show();
		}
		else {
			SettingsActivity2.showError(message, this);			
		}
	}	
	
	/**
	 * Error dialog shared with ForecastActivity.
	 */
	public static void showError(String message, Context context) {
		Resources res = context.getResources();
		MessageDialog dialog = 
			new MessageDialog(res.getString(R.string.weather_error_title), message);
		dialog.show2(context, null);
	}
	
	@Override
	protected final boolean canFinish(){
		// These settings are saved before the location is checked, so they are stored even when
		// parsing fails.
		TimeStarterApp.appState.sensorGroup.weather.updateIfScreenOn.setValue(autoUpdateBox.isChecked());		
		TimeStarterApp.appState.sensorGroup.weather.updateInterval.setValue(intervals[intervalSpinner.getSelectedItemPosition()].intervalMillis);
		
		// Handles either order of radioIds: a checked button 0 sets celsius true if it is the
		// metric button, and false otherwise.
		if(radioIds[0] == R.string.wind_unit_metric){
			TimeStarterApp.appState.sensorGroup.weather.celsius.setValue(radioButtons[0].isChecked());
		}
		else{
			TimeStarterApp.appState.sensorGroup.weather.celsius.setValue(!radioButtons[0].isChecked());
		}
		
		// A bad coordinate makes canFinish return false after the error dialog is shown.
		return updateLocation();
	}
	
	/**
	 * Blank fields count as 0 and commas become points, so "55,75" parses as 55.75. A parse
	 * failure shows int_parse_error and returns false, leaving the stored location unchanged.
	 * Otherwise both values go into a Location with provider "store", which is written to the app
	 * state.
	 */
	final boolean updateLocation() {
		String latitudeText = latitudeInput.getText().toString();
		String longitudeText = longitudeInput.getText().toString();
		
		if(latitudeText.trim().equals("")) latitudeText = "0";
		if(longitudeText.trim().equals("")) longitudeText = "0";
		
		Location location = new Location("store");
		try {
			location.setLatitude(Double.parseDouble(latitudeText.replace(',', '.')));
			location.setLongitude(Double.parseDouble(longitudeText.replace(',', '.')));
		} catch (NumberFormatException e) {
			showError(getResources().getString(R.string.int_parse_error), this);
			return false;
		}
		TimeStarterApp.appState.sensorGroup.location.setValue(location);
		return true;
	}
}
