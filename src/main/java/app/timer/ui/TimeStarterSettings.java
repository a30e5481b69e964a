/*
 * Builds a timer settings form from the values in TimeStarterApp.instance.settings and
 * TimeStarterApp.appState.activityTracker, and writes the edited values back. layoutContent
 * creates each widget, seeds it from current state and keeps a reference in a field. canFinish
 * later reads those same fields, so it depends on layoutContent having run first. All four numeric
 * entries are parsed before anything is stored, so one bad entry saves nothing. The step-sensor
 * choice is offered only where a step counter sensor exists, and resetCounter zeroes one tracked
 * counter and reports it in a toast.
 */
package app.timer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import app.timestarter.TimeStarterApp;
import app.status.state.SettingKey;
import app.status.state.PartVisibility;

/**
 * The Class TimeStarterSettings.
 */
public class TimeStarterSettings extends FormActivity {
	
	/** The sensor radio ids. */
	private static final int sensorRadioIds[] = new int[]{
		R.string.layout_mode_logging_simple,
		R.string.layout_mode_logging_advanced
	};

	/**
	 * Labels of the two scale radios. layoutContent and canFinish match each entry by its label id
	 * to decide which setting a radio maps to, so this order sets both the order of the buttons
	 * and the order of the writes in canFinish.
	 */
	private static final int scaleRadioIds[] = new int[]{
		R.string.scale_mode_ministeps,
		R.string.scale_mode_bigsteps
	};
	
	/** The first interval field. */
	private EditText firstIntervalField;
	/** The second interval field. */
	private EditText secondIntervalField;
	/** The third interval field. */
	private EditText thirdIntervalField;
	/** The repeat count field. */
	private EditText repeatCountField;
	
	/** The sensor radios. */
	private RadioButton sensorRadios[] = new RadioButton[sensorRadioIds.length];
	
	/**
	 * Filled by index in parallel with scaleRadioIds inside layoutContent; until then every slot
	 * is null.
	 */
	private RadioButton scaleRadios[] = new RadioButton[scaleRadioIds.length];
	
	/** The sensor enabled box. */
	private CheckBox sensorEnabledBox;
	/** The auto start box. */
	private CheckBox autoStartBox;
	/** The auto stop box. */
	private CheckBox autoStopBox;
	/** The start vibrate box. */
	private CheckBox vibrateStartBox;
	/** The end vibrate box. */
	private CheckBox vibrateEndBox;
	/** The vibrate box. */
	private CheckBox vibrateBox;
	
	/** The speech box. */
	private CheckBox speechBox;
	/** The speech start box. */
	private CheckBox speechStartBox;
	/** The speech end box. */
	private CheckBox speechEndBox;
	/** The notify box. */
	private CheckBox notifyBox;
	/** The alarm box. */
	private CheckBox alarmBox;
	/** The silent mode box. */
	private CheckBox silentBox;
	
	
	
	
	/**
	 * Starts the activity.
	 *
	 * @param context the context
	 */
	public static void start(Context context) {
		// The intent carries no extras, because the form reads all of its starting values from
		// app-wide state.
		Intent intent = new Intent(context, TimeStarterSettings.class);
		context.startActivity(intent);
	}

	/**
	 * Building layout.
	 *
	 * @param darkTheme whether the dark theme is on
	 * @param size the size
	 * @param root the root
	 */
	@Override
	protected final void layoutContent(boolean darkTheme, Rect size, LinearLayout root){
		
		// Created before the checkbox so the visibility listener can be handed it, but added to
		// root only later, below the checkbox.
		RadioGroup sensorGroup = new RadioGroup(this); 
		
		SensorManager sensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		
		// TYPE_STEP_COUNTER exists only from API 19, so on older devices counter stays null and
		// the simple/advanced choice is never shown.
		Sensor counter = null;
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			counter = sensorMgr.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		}
		
		
		sensorEnabledBox = new CheckBox(this);
		sensorEnabledBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		sensorEnabledBox.setText(R.string.layout_mode_logging);
		root.addView(sensorEnabledBox);	
		// Without a step counter no listener is attached, so toggling the box never reveals the
		// radio group.
		if (counter != null)
			sensorEnabledBox.setOnCheckedChangeListener(new RadioGroupVisibilityListener(this, sensorGroup));
		
		// The box starts checked if either the simple or the advanced step display state is on.
		if (PartVisibility.isOn(TimeStarterApp.appState.activityTracker.stepsState) || PartVisibility.isOn(TimeStarterApp.appState.activityTracker.stepCounterState))
			sensorEnabledBox.setChecked(true);
		
		{
			sensorGroup.setOrientation(RadioGroup.VERTICAL);
			LayoutParams sensorGroupParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			sensorGroup.setLayoutParams(sensorGroupParams);
			applyRoundedBorder(sensorGroup);
			
			for (int i = 0; i < sensorRadios.length; i++){
				sensorRadios[i] = new RadioButton(this); 
				// Ids 1 and 2 give the buttons distinct ids within this group, which RadioGroup
				// uses to track its checked button.
				sensorRadios[i].setId(i+1);
				sensorRadios[i].setText(sensorRadioIds[i]);
				// Each radio is matched by its label id rather than its index, so reordering
				// sensorRadioIds does not change which state a button reflects.
				if (sensorRadioIds[i] == R.string.layout_mode_logging_simple)
					sensorRadios[i].setChecked(PartVisibility.isOn(TimeStarterApp.appState.activityTracker.stepsState));
				else if (sensorRadioIds[i] == R.string.layout_mode_logging_advanced)
					sensorRadios[i].setChecked(PartVisibility.isOn(TimeStarterApp.appState.activityTracker.stepCounterState));
				
				sensorGroup.addView(sensorRadios[i]);
			}
			
			root.addView(sensorGroup);
			// The group is hidden rather than left out, so the sensorRadios still exist and
			// canFinish can read them.
			if (counter == null || !sensorEnabledBox.isChecked())
				sensorGroup.setVisibility(View.GONE);
		}
		
		
		autoStartBox = new CheckBox(this);
		autoStartBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		autoStartBox.setText(R.string.layout_autostart);
		autoStartBox.setChecked(TimeStarterApp.instance.settings.isAutoStart());
		root.addView(autoStartBox);
		
		autoStopBox = new CheckBox(this);
		autoStopBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		autoStopBox.setText(R.string.layout_autostop);
		autoStopBox.setChecked(TimeStarterApp.instance.settings.isAutoStop());
		root.addView(autoStopBox);
		
		vibrateBox = new CheckBox(this);
		vibrateBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		vibrateBox.setText(R.string.vibrate_switch);
		vibrateBox.setChecked(TimeStarterApp.instance.settings.isVibrationEnabled());
		root.addView(vibrateBox);
		
		// Both boxes are always created so canFinish can read them. On a device without a vibrator
		// they are never added or checked, so canFinish stores false for both.
		vibrateStartBox = new CheckBox(this);
		vibrateEndBox = new CheckBox(this);
		Vibrator vibro = (Vibrator) TimeStarterApp.instance.getSystemService(Context.VIBRATOR_SERVICE);
		// hasVibrator exists only from API 11; below that a non-null vibrator service is taken as
		// enough.
		if (vibro != null && (android.os.Build.VERSION.SDK_INT < 11 || vibro.hasVibrator())){
			
			vibrateStartBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			vibrateStartBox.setText(R.string.vibrate_on_start);
			vibrateStartBox.setChecked(TimeStarterApp.instance.settings.isVibrateOnStart());
			root.addView(vibrateStartBox);
			
			vibrateEndBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			vibrateEndBox.setText(R.string.vibrate_on_end);
			vibrateEndBox.setChecked(TimeStarterApp.instance.settings.isVibrateOnEnd());
			root.addView(vibrateEndBox);
		}
		
		
		
		// Messages
		{
			TextView lblMessages = new TextView(this);
			lblMessages.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			lblMessages.setText(R.string.messages_settings);
			((LayoutParams)lblMessages.getLayoutParams()).setMargins(10, 10, 10, 0);
			root.addView(lblMessages);
			
			// A bordered vertical box that holds the message switches and, further down, the
			// repeat-count row.
			LinearLayout allMessagesLayout = new LinearLayout(this);
			allMessagesLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			allMessagesLayout.setOrientation(LinearLayout.VERTICAL);
			((LayoutParams)allMessagesLayout.getLayoutParams()).setMargins(10, 0, 10, 0);
			applyRoundedBorder(allMessagesLayout);
			root.addView(allMessagesLayout);
			
			speechBox = new CheckBox(this);
			speechBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			speechBox.setText(R.string.speech_switch);
			speechBox.setChecked(TimeStarterApp.instance.settings.isSpeechEnabled());
			((LayoutParams)speechBox.getLayoutParams()).setMargins(10, 5, 10, 0);
			allMessagesLayout.addView(speechBox);
			
			alarmBox = new CheckBox(this);
			alarmBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			alarmBox.setText(R.string.alarm_switch);
			alarmBox.setChecked(TimeStarterApp.instance.settings.isAlarmEnabled());
			((LayoutParams)alarmBox.getLayoutParams()).setMargins(10, 0, 10, 0);
			allMessagesLayout.addView(alarmBox);
			
			speechStartBox = new CheckBox(this);
			speechStartBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			speechStartBox.setText(R.string.speech_start_switch);
			speechStartBox.setChecked(TimeStarterApp.instance.settings.isSpeechOnStart());
			((LayoutParams)speechStartBox.getLayoutParams()).setMargins(10, 5, 10, 0);
			allMessagesLayout.addView(speechStartBox);
			
			speechEndBox = new CheckBox(this);
			speechEndBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			speechEndBox.setText(R.string.speech_end_switch);
			speechEndBox.setChecked(TimeStarterApp.instance.settings.isSpeechOnEnd());
			((LayoutParams)speechEndBox.getLayoutParams()).setMargins(10, 5, 10, 0);
			allMessagesLayout.addView(speechEndBox);
			
			notifyBox = new CheckBox(this);
			notifyBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			notifyBox.setText(R.string.notify_platform_switch);
			notifyBox.setChecked(TimeStarterApp.instance.settings.isPlatformNotificationEnabled());
			((LayoutParams)notifyBox.getLayoutParams()).setMargins(10, 5, 10, 0);
			allMessagesLayout.addView(notifyBox);
			
			silentBox = new CheckBox(this);
			silentBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			silentBox.setText(R.string.silent_switch);
			silentBox.setChecked(TimeStarterApp.instance.settings.isSilentMode());
			((LayoutParams)silentBox.getLayoutParams()).setMargins(10, 0, 10, 0);
			allMessagesLayout.addView(silentBox);
			
		
		// Repeat
			LinearLayout repeatCountLayout = new LinearLayout(this);
			repeatCountLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			repeatCountLayout.setOrientation(LinearLayout.HORIZONTAL);
			((LayoutParams)repeatCountLayout.getLayoutParams()).setMargins(10, 0, 10, 0);
			// The repeat row is nested inside the bordered messages box, not added directly to
			// root.
			allMessagesLayout.addView(repeatCountLayout);
			
			TextView lblStartText = new TextView(this);
			lblStartText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			lblStartText.setText(R.string.repeat_you_want);
			((LayoutParams)lblStartText.getLayoutParams()).rightMargin = 5;
			repeatCountLayout.addView(lblStartText);
			
			repeatCountField = new EditText(this);
			repeatCountField.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			int repeatValue = TimeStarterApp.instance.settings.getRepeatCount();
			// A stored count of zero or less is shown as 5. For example, a saved 0 appears as "5"
			// and is saved as 5 if left alone, while a saved 3 appears as "3".
			repeatCountField.setText(repeatValue <= 0 ? "5" : repeatValue + "");
			repeatCountLayout.addView(repeatCountField);
			
			TextView lblEndText = new TextView(this);
			lblEndText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			lblEndText.setText(R.string.repeat_times);
			((LayoutParams)lblEndText.getLayoutParams()).leftMargin = 5;
			repeatCountLayout.addView(lblEndText);			
		}
		
		
		
		TextView lblIntervals = new TextView(this);
		lblIntervals.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lblIntervals.setText(R.string.repeat_intervals);
		((LayoutParams)lblIntervals.getLayoutParams()).setMargins(10, 10, 10, 0);
		root.addView(lblIntervals);
		
		LinearLayout intervalsLayout = new LinearLayout(this);
		intervalsLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		intervalsLayout.setOrientation(LinearLayout.VERTICAL);
		((LayoutParams)intervalsLayout.getLayoutParams()).setMargins(10, 0, 10, 0);
		applyRoundedBorder(intervalsLayout);
		
		// First interval
		{
			TextView lblFirstInterval = new TextView(this);
			lblFirstInterval.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			lblFirstInterval.setText(R.string.repeat_interval_1);
			((LayoutParams)lblFirstInterval.getLayoutParams()).setMargins(5, 0, 5, 0);
			intervalsLayout.addView(lblFirstInterval);
			
			firstIntervalField = new EditText(this);
			firstIntervalField.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			int firstIntervalInSeconds = TimeStarterApp.instance.settings.getFirstInterval();
			// A non-positive stored value falls back to 30 here, and to 70 for the second and
			// third intervals.
			firstIntervalField.setText(firstIntervalInSeconds <= 0 ? "30" : firstIntervalInSeconds + "");
			((LayoutParams)firstIntervalField.getLayoutParams()).setMargins(5, 0, 5, 0);
			intervalsLayout.addView(firstIntervalField);
		}
		
		// Second interval
		{
			TextView lblSecondInterval = new TextView(this);
			lblSecondInterval.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			lblSecondInterval.setText(R.string.repeat_interval_2);
			((LayoutParams)lblSecondInterval.getLayoutParams()).setMargins(5, 0, 5, 0);
			intervalsLayout.addView(lblSecondInterval);
			
			secondIntervalField = new EditText(this);
			secondIntervalField.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			int secondIntervalInSeconds = TimeStarterApp.instance.settings.getSecondInterval();
			secondIntervalField.setText(secondIntervalInSeconds <= 0 ? "70" : secondIntervalInSeconds + "");
			((LayoutParams)secondIntervalField.getLayoutParams()).setMargins(5, 0, 5, 0);
			intervalsLayout.addView(secondIntervalField);
		}
		
		// Third interval
		{
			TextView lblThirdInterval = new TextView(this);
			lblThirdInterval.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			lblThirdInterval.setText(R.string.repeat_interval_3);
			((LayoutParams)lblThirdInterval.getLayoutParams()).setMargins(5, 0, 5, 0);
			intervalsLayout.addView(lblThirdInterval);
			
			thirdIntervalField = new EditText(this);
			thirdIntervalField.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			int thirdIntervalInSeconds = TimeStarterApp.instance.settings.getThirdInterval();
			thirdIntervalField.setText(thirdIntervalInSeconds <= 0 ? "70" : thirdIntervalInSeconds + "");
			((LayoutParams)thirdIntervalField.getLayoutParams()).setMargins(5, 0, 5, 0);
			intervalsLayout.addView(thirdIntervalField);
		}
		
		{
			TextView lblRepeatCycles = new TextView(this);
			lblRepeatCycles.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			lblRepeatCycles.setText(R.string.repeat_cycles);
			((LayoutParams)lblRepeatCycles.getLayoutParams()).setMargins(5, 0, 5, 0);
			intervalsLayout.addView(lblRepeatCycles);
		}
		
		{
			// A second RadioGroup, independent of sensorGroup, so choosing a scale never clears a
			// sensor choice.
			RadioGroup scaleGroup = new RadioGroup(this); 
			scaleGroup.setOrientation(RadioGroup.VERTICAL);
			scaleGroup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			((LayoutParams)scaleGroup.getLayoutParams()).setMargins(5, 0, 5, 5);
			applyRoundedBorder(scaleGroup);
			
			for (int i = 0; i < scaleRadios.length; i++){
				scaleRadios[i] = new RadioButton(this); 
				// These reuse ids 1 and 2, which only need to be distinct inside this group.
				scaleRadios[i].setId(i+1);
				scaleRadios[i].setText(scaleRadioIds[i]);
				// One boolean seeds both buttons, so exactly one of them starts checked.
				if (scaleRadioIds[i] == R.string.scale_mode_ministeps)
					scaleRadios[i].setChecked(!TimeStarterApp.instance.settings.isBigStepsScale());
				else if (scaleRadioIds[i] == R.string.scale_mode_bigsteps)
					scaleRadios[i].setChecked(TimeStarterApp.instance.settings.isBigStepsScale());
				
				scaleGroup.addView(scaleRadios[i]);
			}

			
			intervalsLayout.addView(scaleGroup);			
		}
		
		
		// intervalsLayout is filled first and attached to root only after its children, including
		// the scale group.
		root.addView(intervalsLayout);
		
		
		Button additionalSettings = new Button(this);
		additionalSettings.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		additionalSettings.setText(R.string.settings_title);
		((LayoutParams)additionalSettings.getLayoutParams()).topMargin = 20;
		root.addView(additionalSettings);
		// Each button gets a listener object built with this activity.
		additionalSettings.setOnClickListener(new ShowSettingsClickListener(this));
		
		
		Button resetSteps = new Button(this);
		resetSteps.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		resetSteps.setText(R.string.reset_steps_caption);
		root.addView(resetSteps);
		// The three reset buttons below follow the same pattern, each with its own listener class.
		resetSteps.setOnClickListener(new StepsResetClickListener(this));
		
		Button resetStepCounter = new Button(this);
		resetStepCounter.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		resetStepCounter.setText(R.string.reset_current_steps_caption);
		root.addView(resetStepCounter);
		resetStepCounter.setOnClickListener(new StepCounterResetClickListener(this));
		
		Button resetDistance = new Button(this);
		resetDistance.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		resetDistance.setText(R.string.reset_distance_caption);
		root.addView(resetDistance);
		resetDistance.setOnClickListener(new DistanceResetClickListener(this));
		
		
		Button resetCalories = new Button(this);
		resetCalories.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		resetCalories.setText(R.string.reset_calories_caption);
		root.addView(resetCalories);
		resetCalories.setOnClickListener(new CaloriesResetClickListener(this));
		((LayoutParams)resetCalories.getLayoutParams()).bottomMargin = 0;
		
		
		// Input types are set once every field exists. TYPE_CLASS_NUMBER alone shows a digit
		// keyboard, yet canFinish still parses whatever text is present and catches any failure.
		firstIntervalField.setInputType(InputType.TYPE_CLASS_NUMBER);
		secondIntervalField.setInputType(InputType.TYPE_CLASS_NUMBER);
		thirdIntervalField.setInputType(InputType.TYPE_CLASS_NUMBER);
		repeatCountField.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	
	/**
	 * Validates and saves the form; returning false keeps the form open. The four numbers are
	 * parsed first, and only if all succeed are they written together with the checkbox, radio and
	 * sensor choices, so a failed parse leaves every stored setting unchanged.
	 */
	@Override
	protected final boolean canFinish() {
		// valueNameId is set just before each parse so the catch can tell which field failed. With
		// an empty second field, for example, it holds repeat_interval_2 when parseInt throws.
		int valueNameId = 0;
		int firstIntervalInSeconds = 0;
		int secondIntervalInSeconds = 0;
		int thirdIntervalInSeconds = 0;
		int repeatCount = 0;
		try {
			valueNameId = R.string.repeat_interval_1; firstIntervalInSeconds = Integer.parseInt(firstIntervalField.getText().toString());
			valueNameId = R.string.repeat_interval_2; secondIntervalInSeconds = Integer.parseInt(secondIntervalField.getText().toString());
			valueNameId = R.string.repeat_interval_3; thirdIntervalInSeconds = Integer.parseInt(thirdIntervalField.getText().toString());
			valueNameId = R.string.repeat_you_want; repeatCount = Integer.parseInt(repeatCountField.getText().toString());
		} catch (Exception e) {
			// The toast names the failing field's label. Text "abc" in the repeat field, for
			// example, yields the incorrect-value message, then " - ", then the repeat_you_want
			// label.
			Log.e("TimeStarterLog", e.toString());
			Toast.makeText(this, 
				getResources().getString(R.string.message_value_is_incorrect) + " - " + getResources().getString(valueNameId), 
				Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		
		// Values are stored as parsed, including 0 or a negative number from pasted text. On the
		// next open, layoutContent shows its defaults in place of such values.
		TimeStarterApp.instance.settings.setFirstInterval(firstIntervalInSeconds);
		TimeStarterApp.instance.settings.setSecondInterval(secondIntervalInSeconds);
		TimeStarterApp.instance.settings.setThirdInterval(thirdIntervalInSeconds);
		TimeStarterApp.instance.settings.setRepeatCount(repeatCount);
		
		if (sensorEnabledBox.isChecked()){
			// The sensor is looked up again here rather than kept from layoutContent, giving the
			// same result on the same device.
			SensorManager sensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			Sensor counter = null;
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				counter = sensorMgr.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
			}
			
			// With a counter, each radio's checked state turns its matching state on or off.
			// Without one, only stepsState is forced on and stepCounterState keeps its earlier
			// value.
			if (counter != null){
				for (int i = 0; i < sensorRadios.length; i++){
					boolean isChecked = sensorRadios[i].isChecked();
					if (sensorRadioIds[i] == R.string.layout_mode_logging_simple)
						TimeStarterApp.appState.activityTracker.stepsState.setValue(PartVisibility.fromBoolean(isChecked));
					else if (sensorRadioIds[i] == R.string.layout_mode_logging_advanced)
						TimeStarterApp.appState.activityTracker.stepCounterState.setValue(PartVisibility.fromBoolean(isChecked));
				}
			} 
			else {
				// enable sensor output if counter not presented
				TimeStarterApp.appState.activityTracker.stepsState.setValue(PartVisibility.On);
			}
		}
		else {
			// An unchecked master box turns both states off whatever the radios show.
			TimeStarterApp.appState.activityTracker.stepsState.setValue(PartVisibility.Off);
			TimeStarterApp.appState.activityTracker.stepCounterState.setValue(PartVisibility.Off);
		}
		
		// Both radios write the same setting, so the last write wins. With bigsteps second in
		// scaleRadioIds, the stored value ends up equal to whether the bigsteps radio is checked.
		for (int i = 0; i < scaleRadios.length; i++){
			if (scaleRadioIds[i] == R.string.scale_mode_ministeps)
				TimeStarterApp.instance.settings.setBigStepsScale(!scaleRadios[i].isChecked());
			else if (scaleRadioIds[i] == R.string.scale_mode_bigsteps)
				TimeStarterApp.instance.settings.setBigStepsScale(scaleRadios[i].isChecked());
		}
		
		// Checkbox states are copied straight into settings, including the vibrate boxes that may
		// be hidden and unchecked.
		TimeStarterApp.instance.settings.setVibrateOnStart(vibrateStartBox.isChecked());
		TimeStarterApp.instance.settings.setVibrateOnEnd(vibrateEndBox.isChecked());
		TimeStarterApp.instance.settings.setVibrationEnabled(vibrateBox.isChecked());
		
		TimeStarterApp.instance.settings.setSpeechEnabled(speechBox.isChecked());
		TimeStarterApp.instance.settings.setSpeechOnStart(speechStartBox.isChecked());
		TimeStarterApp.instance.settings.setSpeechOnEnd(speechEndBox.isChecked());
		TimeStarterApp.instance.settings.setPlatformNotificationEnabled(notifyBox.isChecked());
		TimeStarterApp.instance.settings.setAlarmEnabled(alarmBox.isChecked());
		
		TimeStarterApp.instance.settings.setSilentMode(silentBox.isChecked());
		
		TimeStarterApp.instance.settings.setAutoStart(autoStartBox.isChecked());
		TimeStarterApp.instance.settings.setAutoStop(autoStopBox.isChecked());
		
		// Reached only after every value has been written.
		return true;
	}

	/**
	 * Resets the counter of the given type to zero and reports it in a toast.
	 *
	 * @param type the counter to reset
	 */
	static void resetCounter(Context host, SettingKey type) {
		// The first switch zeroes the chosen counter and the second picks its label for the toast.
		// Step counters are reset with an Integer zero, while distance and calories are reset with
		// a Float zero.
		switch (type) {
			case StepsSinceReset:
				TimeStarterApp.appState.activityTracker.stepsSinceReset.setValue(Integer.valueOf(0));
				break;
			case StepCounterSinceReset:
				TimeStarterApp.appState.activityTracker.stepCounterSinceReset.setValue(Integer.valueOf(0));
				break;
			case DistanceSinceReset:
				TimeStarterApp.appState.activityTracker.distanceSinceReset.setValue(Float.valueOf(0.0F));
				break;
			case CaloriesSinceReset:
				TimeStarterApp.appState.activityTracker.caloriesSinceReset.setValue(Float.valueOf(0.0F));
				break;
			default:
				break;
		}
		
		// For any key outside the four cases, nothing is reset and valueName stays null, which
		// string concatenation prints as the text "null".
		String valueName = null;
		Resources resources = host.getResources();
		switch (type) {
			case StepsSinceReset:
				valueName = resources.getString(R.string.steps_reset_value);
				break;
			case StepCounterSinceReset:
				valueName = resources.getString(R.string.step_counter_reset_value);
				break;
			case DistanceSinceReset:
				valueName = resources.getString(R.string.distance_reset_value);
				break;
			case CaloriesSinceReset:
				valueName = resources.getString(R.string.calories_reset_value);
				break;
			default:
				break;
		}
		// The toast is shown through host, so the method needs only a Context, not an instance of
		// this activity.
		Toast.makeText(host, 
			resources.getString(R.string.counter_reset_done) + " - " + valueName, 
			Toast.LENGTH_SHORT)
				.show();
	}


}
