/*
 * Builds an Android editor screen for one info item, and turns live readings from the global
 * appState into values, text or icons for any InfoField. The static start method stores the item
 * in a shared static field and launches the activity. layoutContent reads that field and builds a
 * preview: an icon in a container for legacy kinds, a TextView otherwise. Around the preview it
 * adds size, colour, style, alignment and line controls, wired to listener objects that are given
 * the activity. Colour picks come back through onActivityResult, and canFinish writes the control
 * states into the ItemInfo and returns it serialized together with the category ordinal. getValue,
 * getText and getIcon are static and need no activity instance.
 */
package app.timer.ui;

import static app.timestarter.TimeStarterApp.appState;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.battery.monitor.BhrsGroup;
import app.complication.model.ActionItem;
import app.complication.model.Alignment;
import app.complication.model.InfoField;
import app.complication.model.ItemInfo;
import app.complication.model.TimerState;
import app.complication.model.WeatherForecast;
import app.face.render.SyncRecord;
import app.timestarter.ActivityRouter;

import app.timestarter.TimeStarterApp;
import app.dalvezo.SunTimes;
import app.heartrate.ble.EnergyPresence;
import app.heartrate.ble.RrPresence;
import app.heartrate.ble.ContactStatus;
import app.heartrate.ble.ValueType;
import app.sensor.state.HrsConnectionState;
import app.status.state.PartVisibility;

public class InfoEditorActivity extends FormActivity
{
	/**
	 * Puts the item into the static infoHolder before launching, because layoutContent reads it
	 * from there rather than from the Intent. The editor therefore shows whichever item start
	 * stored last. The caller gets the edited result back under requestId.
	 */
	public static void start(int requestId, ActionItem info, Activity host)
	{
		infoHolder = info;
		host.startActivityForResult(
				new Intent(host, InfoEditorActivity.class),
				requestId);
	}
	
	/**
	 * Reads the serialized ItemInfo under the same key that canFinish writes; it is null when the
	 * extra is absent.
	 */
	public static String getInfoDataExtra(Intent intent)
	{
		return intent.getStringExtra("infoDataExtraName");
	}
	public static InfoField getCategoryExtra(Intent intent)
	{
		// canFinish writes the kind's ordinal under this key. The default of -1 marks a missing
		// extra, so the method returns null instead of indexing the enum with a negative number.
		int ordinal = intent.getIntExtra("categoryExtraName", -1);
		return ordinal < 0 ? null : InfoField.values()[ordinal];
	}
	
	/**
	 * Item being edited, shared through a static field between start and the new activity
	 * instance. Its value being null means a new item, and its kind chooses icon or text mode.
	 */
	private static ActionItem infoHolder;	
	/**
	 * Working settings for this edit session. They are created in layoutContent and filled from
	 * the controls in canFinish before being serialized.
	 */
	private ItemInfo infoSettings;
	
	/**
	 * Holder for the icon preview. It is only set in icon mode, where textView stays null.
	 */
	LinearLayout container;
	ImageView iconView;
	/**
	 * Text preview, set only for non-legacy kinds. Every other method tests it against null to
	 * tell text mode from icon mode.
	 */
	TextView textView;	
	
	/**
	 * Working colours. onActivityResult updates them and canFinish copies them into infoSettings,
	 * so a cancelled picker leaves them unchanged.
	 */
	private int textColor;
	private int backgroundColor;
	private ImageButton colorButton;
	private ImageButton backgroundButton;
	/**
	 * One radio per Alignment, indexed by ordinal. canFinish relies on this order when it maps the
	 * checked radio back to an enum value.
	 */
	private RadioButton[] alignRadios = new RadioButton[Alignment.values().length];
	EditText textInput;
	CheckBox boldCheck, italicCheck;
	private CheckBox autoCheck;	
	
	@Override
	protected final void layoutContent(boolean darkTheme, Rect creationSize, LinearLayout layout)
	{
		// A null value marks a new item, which starts from ItemInfo defaults. Its sizes are then
		// measured from the freshly built views instead of being applied from the settings.
		if (infoHolder.value == null)
		{
			infoSettings = new ItemInfo();
		}
		else
		{
			infoSettings = infoHolder.createInfo();
		}
		
		// Generate info view
		
		backgroundColor = infoSettings.backColor;
		textColor = infoSettings.fontColor;
		// A stored font colour of 0 is replaced by white on a light theme and black otherwise.
		// This working colour is what the colour button shows and what canFinish saves.
		if (textColor == 0)
		{
			textColor = isLightTheme() ? Color.WHITE : Color.BLACK;
		}
		
		// Legacy kinds are previewed as a drawable inside a vertical container. Every other kind
		// gets a TextView.
		if (infoHolder.kind.isLegacy)
		{
			container = new LinearLayout(this);
			container.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			container.setOrientation(LinearLayout.VERTICAL);
			
			// The stored background is applied only to an existing item, and only when backColor
			// is not 1. A new item keeps the default view background.
			if (infoHolder.value != null && infoSettings.backColor != 1)
			{
				container.setBackgroundColor(infoSettings.backColor);
			}
					
			// The icon scale comes from the width of the creation rectangle. For example, a width
			// of 400 gives a new icon of 100 by 100 pixels.
			int iconSize = (creationSize.right - creationSize.left);
			iconView = new ImageView(this);
			if (infoHolder.value == null)
			{
				iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize / 4, iconSize / 4));
				// In icon mode fontSize holds the icon side in pixels. Here it is seeded with the
				// initial width, for example 100, so the size is not left at the ItemInfo default.
				infoSettings.fontSize = ((LinearLayout.LayoutParams)iconView.getLayoutParams()).width;
			}
			else
			{
				// An existing icon item restores its square side from fontSize, truncated to int.
				iconView.setLayoutParams(new LinearLayout.LayoutParams(
					(int)infoSettings.fontSize,
					(int)infoSettings.fontSize));
			}
			
			// getIcon throws for any category other than the moon and weather icon kinds. A legacy
			// kind outside those would fail here.
			iconView.setImageDrawable(getIcon(infoHolder.kind, this));
			iconView.setAdjustViewBounds(true);
			iconView.setScaleType(ImageView.ScaleType.FIT_XY);
			((LinearLayout.LayoutParams)iconView.getLayoutParams()).setMargins(5, 5, 5, 5);
			container.addView(iconView);
		}
		else
		{
			textView = new TextView(this);		
			textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
			// Stored text in fontName takes priority. Only when it is null is the preview filled
			// from the live reading through getText.
			if (infoSettings.fontName != null)
			{
				textView.setText(infoSettings.fontName);
			}
			else
			{
				textView.setText(getText(infoHolder.kind, infoSettings, this));
			}
			
			if (infoHolder.value != null)
			{
				textView.setTextColor(textColor);
			}
			
			if (infoHolder.value != null && infoSettings.backColor != 1)
			{
				textView.setBackgroundColor(infoSettings.backColor);
			}
			
			// A new text item records the TextView's default size, which getTextSize reports in
			// pixels. An existing item restores its size with COMPLEX_UNIT_PX so the units match
			// what canFinish saves.
			if (infoHolder.value == null)
			{
				infoSettings.fontSize = textView.getTextSize();
			}
			else
			{
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoSettings.fontSize);
			}
		}
		
		// applyGravity switches on the stored alignment. That alignment is assumed to be non-null
		// here, since switching on a null enum throws.
		applyGravity(infoSettings.align);
		
		// Input
		
		if (infoHolder.kind == InfoField.Text)
		{
			// The text input starts with the preview's text and updates the preview through the
			// watcher. textView must exist at this point, so this only works for the Text kind
			// when it is handled by the text branch.
			textInput = new EditText(this);
			textInput.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			textInput.setText(textView.getText());
			textInput.addTextChangedListener(new PreviewTextWatcher(this));
		}
		
		// Controls		
	
		TextView sizeLabel = new TextView(this);		
		sizeLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams)sizeLabel.getLayoutParams()).setMargins(0, 10, 0, 7);
		sizeLabel.setText(R.string.fontSizeLabelText);
		
		LinearLayout iconSizeControl;
		iconSizeControl = new LinearLayout(this);
		iconSizeControl.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT));
		iconSizeControl.setOrientation(LinearLayout.HORIZONTAL);
		iconSizeControl.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		((LinearLayout.LayoutParams)iconSizeControl.getLayoutParams()).setMargins(10, 0, 10, 0);
		
		// Buttons are square, with a side of one fifth of the shorter creation dimension. For
		// example, a 400 by 300 rectangle gives min(400, 300) * 0.2 = 60 pixels.
		int side = (int)(Math.min(creationSize.right - creationSize.left, creationSize.bottom - creationSize.top) * 0.2);
		Button plusButton = new Button(this);
		plusButton.setLayoutParams(new LinearLayout.LayoutParams(side, side));
		plusButton.setText("+");
		
		Button minusButton = new Button(this);
		minusButton.setLayoutParams(new LinearLayout.LayoutParams(side, side));
		minusButton.setText("-");
		
		colorButton = new ImageButton(this);
		colorButton.setLayoutParams(new LinearLayout.LayoutParams(side, side));
		((LinearLayout.LayoutParams)colorButton.getLayoutParams()).setMargins(10, 5, 0, 5);
		// Both colour buttons show a swatch of the colour they edit. The background swatch uses
		// the stored backColor even when it was not applied to the preview above.
		colorButton.setImageDrawable(ColorPickerActivity.getIconDrawable(textColor, this));
		
		backgroundButton = new ImageButton(this);
		backgroundButton.setLayoutParams(new LinearLayout.LayoutParams(side, side));
		backgroundButton.setImageDrawable(ColorPickerActivity.getIconDrawable(infoSettings.backColor, this));
		
		iconSizeControl.addView(plusButton);
		iconSizeControl.addView(minusButton);
		iconSizeControl.addView(colorButton);
		iconSizeControl.addView(backgroundButton);
		applyRoundedBorder(iconSizeControl);
		
		TextView alignLabel = new TextView(this);
		alignLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		alignLabel.setText(R.string.txtAlignment);
		
		RadioGroup alignContainer = new RadioGroup(this);
		alignContainer.setOrientation(RadioGroup.VERTICAL);
		alignContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams)alignContainer.getLayoutParams()).setMargins(10, 0, 10, 0);
		applyRoundedBorder(alignContainer);
		
		for (Alignment align : Alignment.values())
		{
			alignRadios[align.ordinal()] = new RadioButton(this);
			// Ids run from ordinal + 1, so they are distinct and above zero. The RadioGroup can
			// then tell its children apart and keep only one of them checked.
			alignRadios[align.ordinal()].setId(align.ordinal() + 1);
			alignRadios[align.ordinal()].setText(align.labelResId);
			if (infoSettings.align == align)
			{
				// Only the radio matching the stored alignment starts checked. This happens before
				// the listener is attached, so the initial state does not trigger it.
				alignRadios[align.ordinal()].setChecked(true);
			}
			alignRadios[align.ordinal()].setOnCheckedChangeListener(new RuleCheckListener(this, align));
			alignContainer.addView(alignRadios[align.ordinal()]);
		}
		
		boldCheck = new CheckBox(this);		
		boldCheck.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		boldCheck.setText(R.string.boldCheckText);
		boldCheck.setChecked(infoSettings.bold);
		
		italicCheck = new CheckBox(this);		
		italicCheck.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		italicCheck.setText(R.string.italicCheckText);
		italicCheck.setChecked(infoSettings.italic);
		
		// Applies the stored bold and italic state to the preview before the checkbox listeners
		// are attached. In icon mode it does nothing.
		applyStyle(italicCheck.isChecked(), boldCheck.isChecked());
		
		autoCheck = new CheckBox(this);
		autoCheck.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		autoCheck.setText(R.string.autoCheckText);		
		
		// The alignment radios are shown only while newLine is set. The VisibilityToggleListener
		// gets the group and its label so it can change their visibility later.
		if (infoSettings.newLine)
		{
			autoCheck.setChecked(true);
		}
		else
		{
			alignContainer.setVisibility(View.GONE);
		}
		
		// Assembly		
		
		if (textView == null)
		{
			layout.addView(container);
		}
		else
		{
			layout.addView(textView);
		}
		if (textInput != null)
			layout.addView(textInput);
		layout.addView(sizeLabel);
		layout.addView(iconSizeControl);
		layout.addView(boldCheck);
		layout.addView(italicCheck);
		layout.addView(autoCheck);
		layout.addView(alignLabel);
		layout.addView(alignContainer);
		
		// Set events
		
		plusButton.setOnClickListener(new IncreaseSizeClickListener(this));
		minusButton.setOnClickListener(new DecreaseSizeClickListener(this));
		autoCheck.setOnCheckedChangeListener(new VisibilityToggleListener(this, alignContainer, alignLabel));		
		// Icon mode has no font colour or font style, so those controls are hidden and get no
		// listeners. The background button then takes over the left margin the colour button had.
		if (textView == null)
		{
			colorButton.setVisibility(View.GONE);
			italicCheck.setVisibility(View.GONE);
			boldCheck.setVisibility(View.GONE);
			
			((LinearLayout.LayoutParams)backgroundButton.getLayoutParams()).setMargins(10, 5, 0, 5);
		}
		else
		{
			boldCheck.setOnCheckedChangeListener(new BoldToggleListener(this));
			italicCheck.setOnCheckedChangeListener(new ItalicToggleListener(this));
			colorButton.setOnClickListener(new PickColorListener(this));
		}
		backgroundButton.setOnClickListener(new PickThemeColorListener(this));
	}		
	
	/**
	 * Maps the two flags to a Typeface style and keeps the current font family by passing null.
	 * Both flags set gives BOLD_ITALIC, and neither gives NORMAL.
	 */
	private void applyStyle(boolean italic, boolean bold)
	{
		if (textView == null)
			return;
		
		int fontStyle = Typeface.NORMAL;
		
		if (bold && italic)
		{
			fontStyle = Typeface.BOLD_ITALIC;
		}
		else if (bold)
		{
			fontStyle = Typeface.BOLD;
		}
		else if (italic)
		{
			fontStyle = Typeface.ITALIC;
		}
		
		textView.setTypeface(null, fontStyle);
	}
	
	/**
	 * In icon mode it aligns the icon inside the container, and only horizontally for Center. In
	 * text mode it aligns the text inside the TextView, with Center covering both axes.
	 */
	private void applyGravity(Alignment align)
	{
		if (textView == null)
		{
			switch (align)
			{
				case Center:
				{
					container.setGravity(Gravity.CENTER_HORIZONTAL);
				} break;
				case Left:
				{
					container.setGravity(Gravity.LEFT);
				} break;
				case Right:
				{
					container.setGravity(Gravity.RIGHT);
				}
			}		
			
			return;
		}
		
		switch (align)
		{
			case Center:
			{
				textView.setGravity(Gravity.CENTER);
			} break;
			case Left:
			{
				textView.setGravity(Gravity.LEFT);
			} break;
			case Right:
			{
				textView.setGravity(Gravity.RIGHT);
			}
		}			
	}
	
	/**
	 * Returns the raw reading for a category as a boxed Object, mixing Integer, Long, Float,
	 * Boolean and String. Categories without a case here, such as Text, DebugInfo and the icon
	 * kinds, fall through to "No data".
	 */
	public static Object getValue(InfoField info)
	{
		// Each reading is taken from the global appState at the moment of the call, so the value
		// is a snapshot and is not kept up to date.
		BhrsGroup bhrs = appState.sensorGroup.bhrsDevice.bhrs;		
		WeatherForecast forecast = (WeatherForecast)appState.sensorGroup.weather.forecast.getValue();
		// A forecast without a header or without entries is treated as no forecast. This keeps the
		// weather cases below from calling get(0) on an empty list.
		if (forecast != null && (forecast.header == null || forecast.header.entries.size() == 0))
		{
			forecast = null;
		}
		if (forecast == null)
		{
			// without a forecast the weather values are 0, as getText shows them
			switch (info)
			{
				case WeatherStateName:
				case WeatherTemperature:
				case WeatherHumidity:
				case WeatherPressure:
				case WeatherWindSpeed:
				case WindDirectionValue:
					return 0;
			}
		}
		
		switch (info)
		{
			case TimeYear:
				return appState.systemData.timeData.yearData.getValue();
			case TimeMonth:
				return appState.systemData.timeData.monthData.getValue();
			case TimeDayOfMonth:
				return appState.systemData.timeData.dayOfMonthData.getValue();
			case TimeDayOfWeek:
				return appState.systemData.timeData.dayOfWeekData.getValue();
			case TimeHours24:
				return appState.systemData.timeData.hours24Data.getValue();
			case TimeHours12:
				return appState.systemData.timeData.hours12Data.getValue();
			case TimeMinutes:
				return appState.systemData.timeData.minutesData.getValue();
			case TimeSeconds:
				return appState.systemData.timeData.secondsData.getValue();
			case TimeSecondsSinceBoot:
				return SystemClock.elapsedRealtime() / 1000L;
			case TimeZoneShift:
				return appState.systemData.timeData.timeZoneShiftData.getValue();
			case TimeError:
				// getValue returns the raw clockOffset, while getText formats the same number with
				// digit grouping.
				return ((SyncRecord)appState.systemData.timeData.timeDifferenceData.getValue()).clockOffset;
			case TimeErrorHoursPassed:
				// The milliseconds since the sync are divided as a long by 1000 first, which drops
				// the fraction of a second, then divided by 3600 as a float. For example,
				// 5,400,000 ms becomes 5400 s and then 1.5 hours.
				return (System.currentTimeMillis() - ((SyncRecord)appState.systemData.timeData.timeDifferenceData.getValue()).syncTime) / 1000L / 3600.0F;
			case BatteryLevel:
				return appState.systemData.battery.level.getValue();
			case BatteryLevelApproximation:
				return appState.systemData.battery.levelApproximation.getValue();
			case BatteryVoltage:
				// Millivolts become volts, for example 4200 gives 4.2. The temperature below is
				// read in tenths of a degree, for example 285 gives 28.5.
				return ((Integer)appState.systemData.battery.voltage.getValue()).intValue() / 1000.0F;
			case BatteryTemperature:
				return ((Integer)appState.systemData.battery.temperature.getValue()).intValue() / 10.0F;
			case TimerHours:
				return appState.activityTracker.stepSensor.hours.getValue();
			case TimerMinutes:
				return appState.activityTracker.stepSensor.minutes.getValue();
			case TimerSeconds:
				return appState.activityTracker.stepSensor.seconds.getValue();
			case TimerSecondsSinceStart:
				// Elapsed milliseconds become whole seconds by integer division, for example
				// 3,725,900 gives 3725.
				return ((Integer)appState.activityTracker.stepSensor.elapsedMillis.getValue()).intValue() / 1000;
			case TimerConditionalIntervalNumber:
			{
				TimeStarterApp app = TimeStarterApp.instance;
				return ((ActivityRouter)null).getIntervalNumber();
			}
			case TimerState:
				// Gives true only for TimerState.Started. Any other state, including null, gives
				// false.
				return appState.activityTracker.stepSensor.timerState.getValue() == TimerState.Started ? true : false;
			case TimerMode:				
				return String.valueOf(appState.activityTracker.stepSensor.timerState.getValue());
			case LocationLatitude:
				return appState.sensorGroup.location.latitude.getValue();
			case LocationLongitude:
				return appState.sensorGroup.location.longitude.getValue();
			case SunriseTime:
				// Sunrise and sunset come back as whole minutes through getTimeValue, or as 0 when
				// no sun times are known.
				return getTimeValue(false);
			case SunsetTime:
				return getTimeValue(true);
			case MoonPhaseName:				
				return appState.sensorGroup.moon.moonStateName.getValue();
			case WeatherStateName:
				// Only the first forecast entry is used. It is taken as the current conditions for
				// every weather category here and in getText.
				return WeatherForecast.getConditionText(forecast.header.entries.get(0).condition);
			case WeatherTemperature:
				return forecast.header.entries.get(0).temperature;
			case WeatherHumidity:
				return forecast.header.entries.get(0).humidity;
			case WeatherPressure:
				return forecast.header.entries.get(0).pressure;
			case WeatherWindSpeed:
				return forecast.header.entries.get(0).windSpeed;
			case WindDirectionValue:
				return forecast.header.entries.get(0).windDirection;
			case BhrsName:
				return String.valueOf((String)appState.sensorGroup.bhrsDevice.name.getValue());
			case BhrsState:
			{
				HrsConnectionState state = (HrsConnectionState)appState.sensorGroup.bhrsDevice.connection.getValue();
				// The state label comes from the application instance's resources, because
				// getValue has no Context parameter.
				return TimeStarterApp.instance.getResources().getString(state.labelRes);
			}
			case BhrsValue:
				return bhrs.rate.getValue();
			case BhrsValueFormat:
				return String.valueOf(bhrs.valueFormat.getValue());
			case BhrsSensorContact:
				return String.valueOf(bhrs.contactStatus.getValue());
			case BhrsEnergyExpendedStatus:
				return String.valueOf(bhrs.energyExpendedStatus.getValue());
			case BhrsEnergyExpendedValue:
				return bhrs.energyExpended.getValue();
			case BhrsRRIntervalStatus:
				return String.valueOf(bhrs.rrIntervalStatus.getValue());
			case BhrsRRIntervalNumber:
				return bhrs.rrIntervalNumber.getValue();
			case BhrsBattery:
				return appState.sensorGroup.bhrsDevice.battery.getValue();
			case BhrsSignalLevel:
				return appState.sensorGroup.bhrsDevice.signalLevel.getValue();
			case StepsTotal:
				return appState.activityTracker.stepsTotal.getValue();
			case StepsSinceReset:
				return appState.activityTracker.stepsSinceReset.getValue();
			case StepCounterTotal:
				return appState.activityTracker.stepCounter.getValue();
			case StepCounterSinceReset:
				return appState.activityTracker.stepCounterSinceReset.getValue();
			case CaloriesTotal:
				// The float totals are truncated toward zero rather than rounded, for example
				// 123.9 calories gives 123.
				return ((Float)appState.activityTracker.caloriesTotal.getValue()).intValue();
			case CaloriesSinceReset:
				return ((Float)appState.activityTracker.caloriesSinceReset.getValue()).intValue();
			case DistanceTotal:
				return ((Float)appState.activityTracker.distanceTotal.getValue()).intValue();
			case DistanceSinceReset:
				return ((Float)appState.activityTracker.distanceSinceReset.getValue()).intValue();
			case BytesReceivedTotal:
				return appState.systemData.mobileTraffic.bytesReceived.getValue();
			case BytesSentTotal:
				return appState.systemData.mobileTraffic.bytesSent.getValue();
			case BytesReceivedSinceReset:
				return appState.systemData.mobileTraffic.bytesReceivedSinceReset.getValue();
			case BytesSentSinceReset:
				return appState.systemData.mobileTraffic.bytesSentSinceReset.getValue();
			case NotificationCount:
				return appState.notificationMemory.notificationCount.getValue();
			case BootCompleted:
				// Any call to this method reports boot as completed, regardless of state.
				return true;
			case ScreenState:
				// The on/off states map to true only for PartVisibility.On. Any other value,
				// including null, gives false.
				return appState.systemData.screen.getValue() == PartVisibility.On ? true : false;
			case PowerState:
				return appState.systemData.power.getValue() == PartVisibility.On ? true : false;
			case BluetoothState:
				return appState.systemData.mobileTraffic.bluetoothState.getValue() == PartVisibility.On ? true : false;
			case WifiState:
				return appState.systemData.mobileTraffic.wifiState.getValue() == PartVisibility.On ? true : false;
			case GpsState:
				return appState.systemData.mobileTraffic.gps.getValue() == PartVisibility.On ? true : false;
			case MobileDataState:
				return appState.systemData.mobileTraffic.mobileData.getValue() == PartVisibility.On ? true : false;
			case AirplaneState:
				return appState.systemData.mobileTraffic.airplaneMode.getValue() == PartVisibility.On ? true : false;
			case GsmRoamingState:
				return appState.systemData.mobileTraffic.gsm.roaming.getValue() == PartVisibility.On ? true : false;
			case GsmServiceState:
				return String.valueOf(appState.systemData.mobileTraffic.gsm.service.getValue());
			case SignalStrengths:
				return appState.systemData.mobileTraffic.gsm.signalStrength.getValue();
			case ProcessorCoreNumber:
				return appState.systemData.processor.coreNumber.getValue();
			case ProcessorLoad1:
				return appState.systemData.processor.loadOneSecond.getValue();
			case ProcessorLoad10:
				return appState.systemData.processor.loadTenSecond.getValue();
			case MaxApplicationMemory:
				return appState.notificationMemory.maxMemory.getValue();
			case DefaultApplicationMemory:
				return appState.notificationMemory.defaultMemory.getValue();
			case ApplicationMemoryInUse:
				return appState.notificationMemory.memoryInUse.getValue();
			case IsScreenRound:
				return appState.systemData.isScreenRound.getValue();
			case RedrawTime:
				return appState.activityTracker.redrawTime.getValue();
		}
		
		return "No data";
	}
	/**
	 * Returns the display text for a category, localized through context resources where a name or
	 * label exists. It returns null when a month or weekday number has no match, and for
	 * categories not listed. It throws for categories that are images.
	 */
	public static String getText(InfoField info, ItemInfo infoSettings, Context context)
	{
		BhrsGroup bhrs = appState.sensorGroup.bhrsDevice.bhrs;
		WeatherForecast forecast = (WeatherForecast)appState.sensorGroup.weather.forecast.getValue();
		
		switch (info)
		{
			case TimeYear:
				// DecimalFormat is built on each call and uses the default locale. Grouped numbers
				// below therefore follow that locale, for example 1234567 may become "1,234,567".
				return String.valueOf(appState.systemData.timeData.yearData.getValue());
			case TimeMonth:
			{
				Resources res = context.getResources();
				// Month and weekday use the Calendar constants, where months start at JANUARY = 0
				// and weekdays at SUNDAY = 1. A number outside these leaves the inner switch, then
				// the outer case, and the method returns null.
				switch ((Integer)appState.systemData.timeData.monthData.getValue())
				{
					case Calendar.JANUARY:
						return res.getString(R.string.monthName_January);
					case Calendar.FEBRUARY:
						return res.getString(R.string.monthName_February);
					case Calendar.MARCH:
						return res.getString(R.string.monthName_March);
					case Calendar.APRIL:
						return res.getString(R.string.monthName_April);
					case Calendar.MAY:
						return res.getString(R.string.monthName_May);
					case Calendar.JUNE:
						return res.getString(R.string.monthName_June);
					case Calendar.JULY:
						return res.getString(R.string.monthName_July);
					case Calendar.AUGUST:
						return res.getString(R.string.monthName_August);
					case Calendar.SEPTEMBER:
						return res.getString(R.string.monthName_September);
					case Calendar.OCTOBER:
						return res.getString(R.string.monthName_October);
					case Calendar.NOVEMBER:
						return res.getString(R.string.monthName_November);
					case Calendar.DECEMBER:
						return res.getString(R.string.monthName_December);
				}
			} break;
			case TimeDayOfMonth:
				return String.valueOf(appState.systemData.timeData.dayOfMonthData.getValue());
			case TimeDayOfWeek:
			{
				Resources res = context.getResources();
				switch ((Integer)appState.systemData.timeData.dayOfWeekData.getValue())
				{
					case Calendar.SUNDAY:
						return res.getString(R.string.dayName_Sunday);
					case Calendar.MONDAY:
						return res.getString(R.string.dayName_Monday);
					case Calendar.TUESDAY:
						return res.getString(R.string.dayName_Tuesday);
					case Calendar.WEDNESDAY:
						return res.getString(R.string.dayName_Wednesday);
					case Calendar.THURSDAY:
						return res.getString(R.string.dayName_Thursday);
					case Calendar.FRIDAY:
						return res.getString(R.string.dayName_Friday);
					case Calendar.SATURDAY:
						return res.getString(R.string.dayName_Saturday);
				}
			} break;
			case TimeHours24:
				return formatTwoDigits(((Integer)appState.systemData.timeData.hours24Data.getValue()).intValue());
			case TimeHours12:
				return formatTwoDigits(((Integer)appState.systemData.timeData.hours12Data.getValue()).intValue());
			case TimeMinutes:
				return formatTwoDigits(((Integer)appState.systemData.timeData.minutesData.getValue()).intValue());
			case TimeSeconds:
				return formatTwoDigits(((Integer)appState.systemData.timeData.secondsData.getValue()).intValue());
			case TimeSecondsSinceBoot:
				return new DecimalFormat("###,###,###,###").format(SystemClock.elapsedRealtime() / 1000L);
			case TimeZoneShift:
			{
				// in minutes, as TimeZoneOffset gives it
				int shift = (Integer)appState.systemData.timeData.timeZoneShiftData.getValue();
				// The absolute value is split so that the sign is shown once in front. For
				// example, a shift of -330 gives 5 hours and 30 minutes, shown as "-05:30".
				int minutes = Math.abs(shift) % 60;
				int hours   = Math.abs(shift) / 60;
				return new StringBuilder()
					.append(shift < 0 ? "-" : "")
					.append(formatTwoDigits(hours)).append(':')
					.append(formatTwoDigits(minutes))
					.toString();
			}
			case TimeError:
			{
				long clockOffset = ((SyncRecord)appState.systemData.timeData.timeDifferenceData.getValue()).clockOffset;
				return new DecimalFormat("###,###,###,###").format(clockOffset);
			}
			case TimeErrorHoursPassed:
			{
				float hours = (System.currentTimeMillis() - ((SyncRecord)appState.systemData.timeData.timeDifferenceData.getValue()).syncTime) / 1000L / 3600.0F;
				// The pattern has no required integer digit, so values below one hour show without
				// a leading zero. For example, 0.5 hours gives ".50" and 1.5 hours gives "1.50".
				return new DecimalFormat("###,###,###,###.00").format(hours);
			}
			case BatteryLevel:
				return String.valueOf(appState.systemData.battery.level.getValue());
			case BatteryLevelApproximation:
				return String.valueOf(appState.systemData.battery.levelApproximation.getValue());
			case BatteryVoltage:
				return String.valueOf(((Integer)appState.systemData.battery.voltage.getValue()).intValue() / 1000.0F);
			case BatteryTemperature:
				return String.valueOf(((Integer)appState.systemData.battery.temperature.getValue()).intValue() / 10.0F);
			case TimerHours:
			case TimerMinutes:
			case TimerSeconds:
			{
				// Every field here is derived from the elapsed milliseconds, not from the hours,
				// minutes and seconds fields that getValue reads. For example, 3,725,000 ms gives
				// "01", "02" and "05".
				int secondsTotal = (Integer)appState.activityTracker.stepSensor.elapsedMillis.getValue();
				if (info == InfoField.TimerHours)
				{
					// Hours are not capped at 24, so 90,000,000 ms gives "25".
					return formatTwoDigits(secondsTotal / 1000 / 60 / 60);
				}
				if (info == InfoField.TimerMinutes)
				{
					return formatTwoDigits((secondsTotal / 1000 / 60) % 60);
				}
				return formatTwoDigits((secondsTotal / 1000) % 60);
			}
			case TimerSecondsSinceStart:
				return String.valueOf(((Integer)appState.activityTracker.stepSensor.elapsedMillis.getValue()).intValue() / 1000);
			case TimerConditionalIntervalNumber:
			{
				TimeStarterApp app = TimeStarterApp.instance;
				return String.valueOf(((ActivityRouter)null).getIntervalNumber());
			}
			case TimerState:
				// Boolean states are shown through the txtTrue and txtFalse strings, except
				// IsScreenRound below, which uses boolValue_true and boolValue_false.
				return appState.activityTracker.stepSensor.timerState.getValue() == TimerState.Started ? getResourceString(R.string.txtTrue) : getResourceString(R.string.txtFalse);
			case TimerMode:
				return String.valueOf(appState.activityTracker.stepSensor.timerState.getValue());
			case LocationLatitude:
				// A null coordinate is shown as "0" by formatCoordinate; otherwise it is shown in
				// degrees, minutes and seconds.
				return formatCoordinate((Float)appState.sensorGroup.location.latitude.getValue());
			case LocationLongitude:
				return formatCoordinate((Float)appState.sensorGroup.location.longitude.getValue());
			case SunriseTime:
				return formatTime(false);
			case SunsetTime:
				return formatTime(true);
			case MoonPhaseName:				
				return (String)appState.sensorGroup.moon.moonStateName.getValue();
			case MoonPhaseIcon:
				throw new IllegalStateException("Illegal text info - " + info);
			case WeatherStateName:
			case WeatherStateIcon:
			case WeatherTemperature:
			case WeatherHumidity:
			case WeatherPressure:
			case WeatherWindSpeed:
			case WindDirectionValue:
			case WindDirectionIcon:
			{
				// Without a usable forecast, every weather category, including the two icon kinds,
				// returns "0". With a forecast, the icon kinds throw below instead.
				boolean hasForecast = forecast != null && forecast.header != null && forecast.header.entries.size() != 0;				
				if (!hasForecast)
				{
					return "0";
				}
				
				switch (info)
				{
					case WeatherStateName:
					{						
						return WeatherForecast.getConditionText(forecast.header.entries.get(0).condition);
					}
					case WeatherStateIcon:
					case WindDirectionIcon:
						throw new IllegalStateException("Illegal text info - " + info);
					case WeatherTemperature:
						// "###.0" rounds to one decimal and has no required integer digit. For
						// example, 21.46 gives "21.5" and 0.4 gives ".4".
						return new DecimalFormat("###.0").format(forecast.header.entries.get(0).temperature);
					case WeatherHumidity:
						return new DecimalFormat("###.0").format(forecast.header.entries.get(0).humidity);
					case WeatherPressure:
						return new DecimalFormat("###.0").format(forecast.header.entries.get(0).pressure);
					case WeatherWindSpeed:
						return new DecimalFormat("###.0").format(forecast.header.entries.get(0).windSpeed);
					case WindDirectionValue:
						return new DecimalFormat("###.0").format(forecast.header.entries.get(0).windDirection);
					default:
						throw new IllegalStateException("Unexpected weather info - " + info);
				}			
			}
			case BhrsName:
			{
				String name = (String)appState.sensorGroup.bhrsDevice.name.getValue();
				if (name == null)
				{
					return context.getResources().getString(R.string.valueNotAvailable);
				}
				return name;
			}
			case BhrsState:
			{
				HrsConnectionState state = (HrsConnectionState)appState.sensorGroup.bhrsDevice.connection.getValue();
				return context.getResources().getString(state.labelRes);
			}
			case BhrsValue:
				return String.valueOf(bhrs.rate.getValue());
			case BhrsValueFormat:
			case BhrsSensorContact:
			case BhrsEnergyExpendedStatus:
			case BhrsRRIntervalStatus:
				// A null status breaks out of this inner switch only. Control then reaches the
				// valueNotAvailable return after it, not the null return at the end of the method.
				switch (info)
				{
					case BhrsValueFormat:
						if (bhrs.valueFormat.getValue() == null)
						{
							break;
						}
						
						// Any format other than UINT8 is labelled as 16-bit, since only UINT8 is
						// tested.
						if (bhrs.valueFormat.getValue() == ValueType.UINT8)
						{
							return context.getResources().getString(R.string.bhrsValueFormat_uint8);
						}
						return context.getResources().getString(R.string.bhrsValueFormat_uint16);
					case BhrsSensorContact:
						if (bhrs.contactStatus.getValue() == null)
						{
							break;
						}
						
						// Any contact status other than the two tested ones is reported as contact
						// detected.
						if (bhrs.contactStatus.getValue() == ContactStatus.NotSupported)
						{
							return context.getResources().getString(R.string.bhrsSensorContact_notSupported);
						}
						else if (bhrs.contactStatus.getValue() == ContactStatus.ContactIsNotDetected)
						{
							return context.getResources().getString(R.string.bhrsSensorContact_not_detected);
						}
						return context.getResources().getString(R.string.bhrsSensorContact_detected);
					case BhrsEnergyExpendedStatus:
						if (bhrs.energyExpendedStatus.getValue() == null)
						{
							break;
						}
						
						// Only NotPresent is tested; every other non-null status reads as present.
						// The RR-interval status below follows the same rule.
						if (bhrs.energyExpendedStatus.getValue() == EnergyPresence.NotPresent)
						{
							return context.getResources().getString(R.string.bhrs_notPresent);
						}
						return context.getResources().getString(R.string.bhrs_present);
					case BhrsRRIntervalStatus:
						if (bhrs.rrIntervalStatus.getValue() == null)
						{
							break;
						}
						
						if (bhrs.rrIntervalStatus.getValue() == RrPresence.NotPresent)
						{
							return context.getResources().getString(R.string.bhrs_rr_notPresent);
						}
						return context.getResources().getString(R.string.bhrs_rr_present);
					default:
						throw new IllegalArgumentException("Unexpected category - " + info);
				}
				return context.getResources().getString(R.string.valueNotAvailable);
			case BhrsEnergyExpendedValue:
				return String.valueOf(bhrs.energyExpended.getValue());
			case BhrsRRIntervalNumber:
				return String.valueOf(bhrs.rrIntervalNumber.getValue());
			case BhrsBattery:
				return String.valueOf(appState.sensorGroup.bhrsDevice.battery.getValue());
			case BhrsSignalLevel:
				return String.valueOf(appState.sensorGroup.bhrsDevice.signalLevel.getValue());
			case StepsTotal:
				return String.valueOf(appState.activityTracker.stepsTotal.getValue());
			case StepsSinceReset:
				return String.valueOf(appState.activityTracker.stepsSinceReset.getValue());
			case StepCounterTotal:
				return String.valueOf(appState.activityTracker.stepCounter.getValue());
			case StepCounterSinceReset:
				return String.valueOf(appState.activityTracker.stepCounterSinceReset.getValue());
			case CaloriesTotal:
				return String.valueOf(((Float)appState.activityTracker.caloriesTotal.getValue()).intValue());
			case CaloriesSinceReset:
				return String.valueOf(((Float)appState.activityTracker.caloriesSinceReset.getValue()).intValue());
			case DistanceTotal:
				return String.valueOf(((Float)appState.activityTracker.distanceTotal.getValue()).intValue());
			case DistanceSinceReset:
				return String.valueOf(((Float)appState.activityTracker.distanceSinceReset.getValue()).intValue());
			case BytesReceivedTotal:
				return new DecimalFormat("###,###,###,###").format(appState.systemData.mobileTraffic.bytesReceived.getValue());
			case BytesSentTotal:
				return new DecimalFormat("###,###,###,###").format(appState.systemData.mobileTraffic.bytesSent.getValue());
			case BytesReceivedSinceReset:
			{
				long received = (Long)appState.systemData.mobileTraffic.bytesReceivedSinceReset.getValue();
				return new DecimalFormat("###,###,###,###").format(received);
			}
			case BytesSentSinceReset:
			{
				long sent = (Long)appState.systemData.mobileTraffic.bytesSentSinceReset.getValue();
				return new DecimalFormat("###,###,###,###").format(sent);
			}
			case NotificationCount:
				// Counts below ten are zero-padded, for example 3 gives "03". Values of ten or
				// more and negative values are printed unchanged.
				return formatTwoDigits(((Integer)appState.notificationMemory.notificationCount.getValue()).intValue());
			case Text:
				// For the Text kind the stored text is kept in the fontName field, and null is
				// returned when nothing is stored.
				return infoSettings.fontName;
			case BootCompleted:
				return getResourceString(R.string.boot_completed_value);
			case ScreenState:
				return appState.systemData.screen.getValue() == PartVisibility.On ? getResourceString(R.string.txtTrue) : getResourceString(R.string.txtFalse);
			case PowerState:
				return appState.systemData.power.getValue() == PartVisibility.On ? getResourceString(R.string.txtTrue) : getResourceString(R.string.txtFalse);
			case BluetoothState:
				return appState.systemData.mobileTraffic.bluetoothState.getValue() == PartVisibility.On ? getResourceString(R.string.txtTrue) : getResourceString(R.string.txtFalse);
			case WifiState:
				return appState.systemData.mobileTraffic.wifiState.getValue() == PartVisibility.On ? getResourceString(R.string.txtTrue) : getResourceString(R.string.txtFalse);
			case GpsState:
				return appState.systemData.mobileTraffic.gps.getValue() == PartVisibility.On ? getResourceString(R.string.txtTrue) : getResourceString(R.string.txtFalse);
			case MobileDataState:
				return appState.systemData.mobileTraffic.mobileData.getValue() == PartVisibility.On ? getResourceString(R.string.txtTrue) : getResourceString(R.string.txtFalse);
			case AirplaneState:
				return appState.systemData.mobileTraffic.airplaneMode.getValue() == PartVisibility.On ? getResourceString(R.string.txtTrue) : getResourceString(R.string.txtFalse);
			case GsmRoamingState:
				return appState.systemData.mobileTraffic.gsm.roaming.getValue() == PartVisibility.On ? getResourceString(R.string.txtTrue) : getResourceString(R.string.txtFalse);
			case GsmServiceState:
				return String.valueOf(appState.systemData.mobileTraffic.gsm.service.getValue());
			case SignalStrengths:
				return formatTwoDigits(((Integer)appState.systemData.mobileTraffic.gsm.signalStrength.getValue()).intValue());
			case ProcessorCoreNumber:
				return String.valueOf(appState.systemData.processor.coreNumber.getValue());
			case ProcessorLoad1:
				return String.valueOf(appState.systemData.processor.loadOneSecond.getValue());
			case ProcessorLoad10:
				return String.valueOf(appState.systemData.processor.loadTenSecond.getValue());
			case MaxApplicationMemory:
				return String.valueOf(appState.notificationMemory.maxMemory.getValue());
			case DefaultApplicationMemory:
				return String.valueOf(appState.notificationMemory.defaultMemory.getValue());
			case ApplicationMemoryInUse:
				return String.valueOf(appState.notificationMemory.memoryInUse.getValue());
			case IsScreenRound:
			{
				// Unboxing assumes isScreenRound holds a non-null Boolean.
				boolean round = (Boolean)appState.systemData.isScreenRound.getValue(); 
				return round ? context.getResources().getString(R.string.boolValue_true) : context.getResources().getString(R.string.boolValue_false);
			}
			case RedrawTime:
				return String.valueOf(appState.activityTracker.redrawTime.getValue());
			case DebugInfo:
				return String.valueOf(appState.systemData.processor.debugInfo.getValue());
		}
		
		return null;
	}
	/**
	 * Only the moon and weather icon kinds have drawables. Every other category throws, so callers
	 * must pass one of these three.
	 */
	public static Drawable getIcon(InfoField category, Context context)
	{
		switch(category)
		{
			case MoonPhaseIcon:
				return (Drawable)appState.sensorGroup.moon.moonStateIcon.getValue();
			case WeatherStateIcon:
			case WindDirectionIcon:					
			{				
				WeatherForecast forecast = (WeatherForecast)appState.sensorGroup.weather.forecast.getValue();
				// Uses the same test as getValue: a forecast needs a header and at least one
				// entry. Otherwise a question-mark drawable is returned.
				boolean hasForecast = forecast != null && (forecast.header != null && forecast.header.entries.size() != 0);				
				if (!hasForecast)
				{
					return getDrawableCompat(context.getResources(), R.drawable.ic_question_mark_white);
				}
				
				if (category == InfoField.WeatherStateIcon)
				{
					return WeatherForecast.getConditionIcon(forecast.header.entries.get(0).condition);
				}
				return WeatherForecast.getWindDirectionIcon(forecast.header.entries.get(0).windDirection);
			}
			default:
				throw new IllegalStateException("Illegal icon info category - " + category);
		}
	}
	
	/**
	 * Turns a sun time in minutes into "HH:MM" text, or "0" when no sun times are known.
	 */
	private static String formatTime(boolean isSunset)
	{
		SunTimes sunTimes = (SunTimes)appState.sensorGroup.sun.getValue();
		if (sunTimes == null)
		{
			return "0";
		}
		// a time before midnight (negative) or after it is shown as the time of day
		int sunTime = Math.floorMod((int) Math.floor(isSunset ? sunTimes.set : sunTimes.rise), 24 * 60);
		return new StringBuilder()
			.append(formatTwoDigits(sunTime / 60))
			.append(':')
			.append(formatTwoDigits(sunTime % 60))
			.toString();
	}
	/**
	 * Unlike formatTime, the cast truncates toward zero and does not wrap, so -30.2 stays -30 and
	 * 1450.7 stays 1450.
	 */
	private static int getTimeValue(boolean isSunset)
	{
		SunTimes sunTimes = (SunTimes)appState.sensorGroup.sun.getValue();
		if (sunTimes == null)
		{
			return 0;
		}
		return (int)(isSunset ? sunTimes.set : sunTimes.rise);
	}
	private static String formatCoordinate(Float coordinate)
	{
		if (coordinate == null)
		{
			return "0";
		}
		// south and west are negative: the sign goes before the degrees only
		int intPart = Math.abs(coordinate.intValue());
		double fraction = Math.abs(coordinate) - intPart;
		return new StringBuilder()
			.append(coordinate < 0 ? "-" : "")
			.append(formatTwoDigits(intPart))
			.append(',')
			.append(formatTwoDigits((int)(fraction * 60.0)))
			.append('\'')
			.append(formatTwoDigits((int)(fraction * 3600.0) % 60))
			.append('\"')
			.toString();
	}
	/**
	 * Pads only 0 to 9 with a leading zero, for example 7 gives "07". Negative numbers and numbers
	 * of two or more digits are returned as they are, so -3 gives "-3".
	 */
	private static String formatTwoDigits(int number)
	{
		if (number < 10 && number >= 0)
		{
			return "0" + number;
		}
		return number + "";			
	}
	
	@Override
	protected final boolean canFinish()
	{				
		// The first checked radio in enum order sets the alignment. If none is checked, the
		// alignment read in layoutContent is kept.
		Alignment[] allAligns = Alignment.values();
		for (int index = 0; index < allAligns.length; index++)
		{
			if (alignRadios[index].isChecked())
			{
				infoSettings.align = allAligns[index];
				break;
			}
		}
		
		// The size is stored in the same units layoutContent restores. In icon mode that is the
		// icon width in pixels, otherwise the text size in pixels. The font colour is saved only
		// in text mode.
		if (textView == null)
		{
			infoSettings.fontSize = ((LinearLayout.LayoutParams)iconView.getLayoutParams()).width;
		}
		else
		{
			infoSettings.fontColor = textColor;
			infoSettings.fontSize = textView.getTextSize();
		}
		infoSettings.backColor = backgroundColor;
		
		infoSettings.newLine = autoCheck.isChecked();
		infoSettings.bold = boldCheck.isChecked();
		infoSettings.italic = italicCheck.isChecked();
		
		// The typed text is saved only when the Text input exists. Other kinds keep whatever
		// fontName they had.
		if (textInput != null)
		{
			infoSettings.fontName = textInput.getText().toString();
		}
		
		// The result carries the settings as a string and the category ordinal. getInfoDataExtra
		// and getCategoryExtra read them back on the caller's side, and returning true allows the
		// activity to close.
		Intent data = new Intent();
		data.putExtra("infoDataExtraName", infoSettings.toString());
		data.putExtra("categoryExtraName", infoHolder.kind.ordinal());
		setResult(RESULT_OK, data);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled or failed pick leaves the colours and previews unchanged.
		if (resultCode != RESULT_OK)
			return;
		
		// Request code 1 carries the text colour and 2 the background colour. Both update the
		// working colour, the preview and the button swatch, and canFinish saves them later.
		if (requestCode == 1)
		{
			textColor = ColorPickerActivity.getColorExtra(data);
			textView.setTextColor(textColor);
			colorButton.setImageDrawable(ColorPickerActivity.getIconDrawable(textColor, this));
		}
		else if (requestCode == 2)
		{
			backgroundColor = ColorPickerActivity.getColorExtra(data);
			// The background goes onto whichever preview exists: the TextView in text mode, or the
			// icon container in icon mode.
			if (textView != null)
			{
				textView.setBackgroundColor(backgroundColor);
			}
			else
			{
				container.setBackgroundColor(backgroundColor);
			}
			backgroundButton.setImageDrawable(ColorPickerActivity.getIconDrawable(backgroundColor, this));
		}
	}
	
	/**
	 * Package-visible entry point that applies a new alignment to the preview only. The saved
	 * alignment is read from the radios later, in canFinish.
	 */
	static void updateAlignment(InfoEditorActivity activity, Alignment align)
	{
		activity.applyGravity(align);
	}
	
	// Enlarges the icon or the font by 20%
	static void increaseSize(InfoEditorActivity activity)
	{
		if (activity.textView == null)
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)activity.iconView.getLayoutParams();
			// The int casts truncate, for example a width of 100 gives 120. Any side below 5 stays
			// the same, since 4 * 1.2 = 4.8 truncates back to 4.
			params.width = (int)(params.width * 1.2F);
			params.height = (int)(params.height * 1.2F);
			// The LayoutParams object is changed in place, so a new layout pass is requested to
			// make the new size visible.
			activity.container.requestLayout();
			return;
		}
		// Text size is read and written in pixels, so 30 px becomes 36 px. Units stay consistent
		// with what canFinish saves.
		activity.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.textView.getTextSize() * 1.2F);
	}
	
	// Shrinks the icon or the font by 20%
	static void decreaseSize(InfoEditorActivity activity)
	{
		if (activity.textView == null)
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)activity.iconView.getLayoutParams();
			params.width = (int)(params.width / 1.2F);
			params.height = (int)(params.height / 1.2F);
			activity.container.requestLayout();
			return;
		}
		// Dividing by the same factor reverses a step only approximately, since the icon sides are
		// truncated to int.
		activity.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.textView.getTextSize() / 1.2F);
	}
	
	/**
	 * Package-visible entry point that restyles the preview from the given flags. The saved flags
	 * are read from the checkboxes later, in canFinish.
	 */
	static void updateStyle(InfoEditorActivity activity, boolean italic, boolean bold)
	{
		activity.applyStyle(italic, bold);
	}
}
