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

	public SettingsActivity2(){
		radioButtons = new RadioButton[radioIds.length];
	}
	
	public static void launch(Context context){
		Intent launch = new Intent(context, SettingsActivity2.class);
		context.startActivity(launch);
	}	

	private static final int[] radioIds = new int[]{
		2131165761,
		2131165762
	};
	private RadioButton[] radioButtons;	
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
	protected final void layoutContent(boolean orientation, Rect screenRect, LinearLayout layout) {
		WeatherForecast forecast = 
			(WeatherForecast)TimeStarterApp.appState.sensorGroup.weather.forecast.getValue();
		
		int updateInterval = (Integer)TimeStarterApp.appState.sensorGroup.weather.updateInterval.getValue();
		
		Float latitude = (Float)TimeStarterApp.appState.sensorGroup.location.latitude.getValue();
		Float longitude = (Float)TimeStarterApp.appState.sensorGroup.location.longitude.getValue(); 
		
		this.addTextViewFull(
				2131165795, null, 0, 0, 5, true, false, layout);
		
		LinearLayout forecastRows = createColumn(this, 5);
		forecastRows.setPadding(5, 5, 5, 5);
		layout.addView(forecastRows);
		
		startView = this.addLabel(
				2131165797, dateFormat.format(forecast.timestamp), forecastRows);
					
		endView = this.addLabel(
				2131165798, dateFormat.format(forecast.validUntil), forecastRows);
		
		String location = "-";
		if(forecast.header != null) {
			location = forecast.header.city + ' ' + forecast.header.timeZone;
		}
		locationView = this.addLabel(2131165799, location, forecastRows);
		
		this.addRadioGroup(
				2131165760, radioButtons, radioIds, 15, layout);
		
		IntervalAdapter intervalAdapter = new IntervalAdapter(this);
				
		intervalSpinner = 
				addSpinner(2131165800, 15, intervalAdapter, layout);
		
		autoUpdateBox = this.addCheckBoxWithMargins(
				2131165968, null, 5, 0, 5, layout);
		
		this.addTextViewFull(
				2131165801, null, 15, 0, 5, true, false, layout);
		
		LinearLayout geolocationRow = createColumn(this, 5);
		layout.addView(geolocationRow);
		geolocationRow.setPadding(5, 5, 5, 5);
		
		latitudeInput = this.addEditText(
				2131165429, 
						latitude == null 
				 			? "0" 
				 			: latitude.toString(),
				geolocationRow);

		longitudeInput = this.addEditText(
				2131165430,
						longitude == null 
				 			? "0" 
				 			: longitude.toString(), 
				geolocationRow);
		
		Button saveButton = this.addButton(
				2131165802, null, 10, 0, 0, layout);
		
		Button forecastButton = this.addButton(
				2131165803, null, 5, 0, 0, layout);

		autoUpdateBox.setChecked((Boolean)TimeStarterApp.appState.sensorGroup.weather.updateIfScreenOn.getValue());
		
		boolean windMetricScale = (Boolean)TimeStarterApp.appState.sensorGroup.weather.celsius.getValue();
		
		for(int i = 0; i < radioButtons.length; i++) {
			radioButtons[i].setChecked(radioIds[i] == 2131165761 == windMetricScale);
		}	
		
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
		if(header != null){
			WeatherForecast update = createTimedEntry(header);
			startView.setText(dateFormat.format(update.timestamp));
			
			locationView.setText(
					update.header.city + ' ' + update.header.timeZone);				
			
			if(header.entries.size() > 0){
				endView.setText(dateFormat.format(update.validUntil));
			}
						
			Toast.makeText(
					this, 
					2131165806, 
					Toast.LENGTH_SHORT)
				.show();
		}
		else {
			SettingsActivity2.showError(message, this);			
		}
	}	
	
	public static void showError(String message, Context context) {
		Resources res = context.getResources();
		MessageDialog dialog = 
			new MessageDialog(res.getString(2131165807), message);
		dialog.show2(context, null);
	}
	
	@Override
	protected final boolean canFinish(){
		TimeStarterApp.appState.sensorGroup.weather.updateIfScreenOn.setValue(autoUpdateBox.isChecked());		
		TimeStarterApp.appState.sensorGroup.weather.updateInterval.setValue(intervals[intervalSpinner.getSelectedItemPosition()].intervalMillis);
		
		if(radioIds[0] == 2131165761){
			TimeStarterApp.appState.sensorGroup.weather.celsius.setValue(radioButtons[0].isChecked());
		}
		else{
			TimeStarterApp.appState.sensorGroup.weather.celsius.setValue(!radioButtons[0].isChecked());
		}
		
		return updateLocation();
	}
	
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
