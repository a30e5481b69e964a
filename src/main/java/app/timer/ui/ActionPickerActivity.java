/*
 * Shows a scrolling list of selectable action types, lets the user pick one, and returns the
 * choice to the caller as an intent holding the action's ordinal and, where needed, a data string.
 * Static tables indexed by enum ordinal hold each action's icon resource, label resource and
 * cached drawable, and a label of zero hides that entry. createItems builds the visible rows,
 * filtering them by group, SDK level, panel mode and stored panels. A tap goes through
 * onActionClicked to onActionSelected, which either returns at once or opens a sub-picker. A
 * sub-picker's answer comes back in onActivityResult and is folded into the final result, and
 * group actions reopen this same activity filtered to their children.
 */
package app.timer.ui;

import app.timestarter.DefaultLauncherCheck;

import app.timestarter.TimeStarterApp;
import app.complication.model.ActionType;
import app.complication.model.PanelConfig;
import app.face.render.BrightnessController;
import app.face.render.LevelKey;
import app.face.render.StreamVolumeControl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ActionPickerActivity extends BaseActionActivity
{
	/**
	 * Sized by the enum's constant count so any ordinal is a valid index; a constant the static
	 * block never assigns keeps icon id 0.
	 */
	private final static int[] iconIds = new int[ActionType.values().length];
	/**
	 * Cached drawables per ordinal; in this class only the DefaultLauncher slot is ever assigned,
	 * by loadDefaultLauncherIcon.
	 */
	private final static Drawable[] icons = new Drawable[iconIds.length];
	/**
	 * A zero label makes createItems skip the entry, so a constant with no label here is never
	 * listed. The array is static, and the ApplicationPart and DefaultLauncher slots are rewritten
	 * at runtime, so those changes carry over to later instances.
	 */
	private final static int[] labelIds = new int[iconIds.length];
	
	/**
	 * Cached copy of values() used to map a stored or looped ordinal back to its constant.
	 */
	private static final ActionType[] actions = ActionType.values();
	
	/**
	 * DefaultLauncher gets neither an icon id nor a label here; its label is set only once a
	 * launcher icon has been found.
	 */
	static
	{
		iconIds[ActionType.NoAction.ordinal()] = R.drawable.delete;
		iconIds[ActionType.StarterSettings.ordinal()] = R.drawable.settings;
		iconIds[ActionType.StarterSubSettings.ordinal()] = R.drawable.starter_setting;
		iconIds[ActionType.SystemSettings.ordinal()] = R.drawable.system_settings;
		iconIds[ActionType.SystemSubSettings.ordinal()] = R.drawable.sub_settings;
		iconIds[ActionType.Application.ordinal()] = R.drawable.apps;
		iconIds[ActionType.ApplicationPart.ordinal()] = R.drawable.switch_dashboard;
		iconIds[ActionType.ActionPanel.ordinal()] = R.drawable.action_panels;
		iconIds[ActionType.OptionalLayersSwitch.ordinal()] = R.drawable.expand;
		iconIds[ActionType.ShowNextIndicator.ordinal()] = R.drawable.next_indicator;
		iconIds[ActionType.ShowPreviousIndicator.ordinal()] = R.drawable.previous_indicator;
		iconIds[ActionType.AirplaneSwitch.ordinal()] = R.drawable.air_plane_switch;
		iconIds[ActionType.BluetoothSwitch.ordinal()] = R.drawable.bluetooth_switch;
		iconIds[ActionType.GPSSwitch.ordinal()] = R.drawable.gps;
		iconIds[ActionType.MobileDataSwitch.ordinal()] = R.drawable.mobile_data_switch;
		iconIds[ActionType.SilentSwitch.ordinal()] = R.drawable.silent_switch;
		iconIds[ActionType.WifiSwitch.ordinal()] = R.drawable.wifi_switch;
		iconIds[ActionType.BrightnessLevel.ordinal()] = R.drawable.brightness;
		iconIds[ActionType.SoundLevels.ordinal()] = R.drawable.sound;
		iconIds[ActionType.BrightnessSingleLevel.ordinal()] = R.drawable.brightness_level;
		iconIds[ActionType.SoundSingleLevels.ordinal()] = R.drawable.sound_level;
		iconIds[ActionType.ScreenOff.ordinal()] = R.drawable.screen_off;
		iconIds[ActionType.ScreenOffManagement.ordinal()] = R.drawable.screen_off_sleep;
		iconIds[ActionType.TimerStartStop.ordinal()] = R.drawable.timer_start_stop;
		iconIds[ActionType.TimeToTimer.ordinal()] = R.drawable.timer_to_timer;
		iconIds[ActionType.TimeToSunrise.ordinal()] = R.drawable.sunrise;
		iconIds[ActionType.TimeToSunset.ordinal()] = R.drawable.sunset;
		iconIds[ActionType.TimeToTimeZone.ordinal()] = R.drawable.time_zone;
		iconIds[ActionType.Rotate90.ordinal()] = R.drawable.rotate90;
		iconIds[ActionType.Rotate180.ordinal()] = R.drawable.rotate180;
		iconIds[ActionType.Rotate270.ordinal()] = R.drawable.rotate270;
		iconIds[ActionType.SwitchOverscan.ordinal()] = R.drawable.overscan;
		iconIds[ActionType.SwitchDpi.ordinal()] = R.drawable.dpi;
		iconIds[ActionType.OkGoogle.ordinal()] = R.drawable.ok_google;
		iconIds[ActionType.SpeakTime.ordinal()] = R.drawable.speak_time;
		iconIds[ActionType.SpeakText.ordinal()] = R.drawable.speak_text;
		iconIds[ActionType.PlaySound.ordinal()] = R.drawable.sound;
		iconIds[ActionType.Vibrate.ordinal()] = R.drawable.vibrate;
		iconIds[ActionType.ResetMobileDataCounter.ordinal()] = R.drawable.reset_mobile_data_counter;
		iconIds[ActionType.ResetStepCounter.ordinal()] = R.drawable.info;
		iconIds[ActionType.ResetSteps.ordinal()] = R.drawable.info;
		iconIds[ActionType.ResetCalories.ordinal()] = R.drawable.calorie;
		iconIds[ActionType.ResetDistance.ordinal()] = R.drawable.distance;
		iconIds[ActionType.ExportGpsTrack.ordinal()] = R.drawable.gps_track;
		iconIds[ActionType.ExportAndOpenGpsTrack.ordinal()] = R.drawable.gps_track;
		iconIds[ActionType.HideTimeStarter.ordinal()] = R.drawable.hide;
		iconIds[ActionType.ShowRecents.ordinal()] = R.drawable.list;
		iconIds[ActionType.ShowHomeScreen.ordinal()] = R.drawable.home;
		iconIds[ActionType.ShowWeather.ordinal()] = R.drawable.weather;
		iconIds[ActionType.UpdateWeather.ordinal()] = R.drawable.weather;
		iconIds[ActionType.ShowNotifications.ordinal()] = R.drawable.notification_list;
		iconIds[ActionType.HrsConnectAndShow.ordinal()] = R.drawable.heart_rate_monitor;
		iconIds[ActionType.HrsAdapterOnConnectAndShow.ordinal()] = R.drawable.heart_rate_monitor;
		iconIds[ActionType.ScreenOnGesture.ordinal()] = R.drawable.show_hand;
		iconIds[ActionType.Dial.ordinal()] = R.drawable.dial;
		iconIds[ActionType.Search.ordinal()] = R.drawable.search;
		iconIds[ActionType.Settings.ordinal()] = R.drawable.system_settings;
		iconIds[ActionType.ChangeWatchFace.ordinal()] = R.drawable.timer_to_timer;
		iconIds[ActionType.Hrs.ordinal()] = R.drawable.heart_rate_monitor;
		iconIds[ActionType.RadioSwitch.ordinal()] = R.drawable.radio_settings;
		iconIds[ActionType.Start.ordinal()] = R.drawable.start;
		iconIds[ActionType.ChangeScreen.ordinal()] = R.drawable.change_screen;
		iconIds[ActionType.ModeSwitch.ordinal()] = R.drawable.mode_switch;
		iconIds[ActionType.Reset.ordinal()] = R.drawable.reset;
		iconIds[ActionType.SystemActions.ordinal()] = R.drawable.system_api;
		iconIds[ActionType.CommandLine.ordinal()] = R.drawable.delay;
		iconIds[ActionType.ExportStats.ordinal()] = R.drawable.export;
		
		labelIds[ActionType.Application.ordinal()] = R.string.aplication_label;
		labelIds[ActionType.ApplicationPart.ordinal()] = R.string.aplication_part_label;
		labelIds[ActionType.ActionPanel.ordinal()] = R.string.panel_label;
		labelIds[ActionType.StarterSettings.ordinal()] = R.string.starter_settings_label;
		labelIds[ActionType.StarterSubSettings.ordinal()] = R.string.starter_sub_settings_label;
		labelIds[ActionType.SystemSettings.ordinal()] = R.string.system_settings_label;
		labelIds[ActionType.SystemSubSettings.ordinal()] = R.string.system_sub_settings_label;
		labelIds[ActionType.ScreenOff.ordinal()] = R.string.common_screen_off_text; 
		labelIds[ActionType.ScreenOffManagement.ordinal()] = R.string.common_screen_off_management_text; 
		labelIds[ActionType.TimerStartStop.ordinal()] = R.string.timer_start_stop_label; 
		labelIds[ActionType.TimeToTimer.ordinal()] = R.string.time_to_timer_label; 
		labelIds[ActionType.TimeToSunset.ordinal()] = R.string.button_sunset; 
		labelIds[ActionType.TimeToSunrise.ordinal()] = R.string.button_sunrise; 
		labelIds[ActionType.TimeToTimeZone.ordinal()] = R.string.button_time_zone; 
		labelIds[ActionType.Rotate90.ordinal()] = R.string.rotate_90_label; 
		labelIds[ActionType.Rotate180.ordinal()] = R.string.rotate_180_label; 
		labelIds[ActionType.Rotate270.ordinal()] = R.string.rotate_270_label; 
		labelIds[ActionType.AirplaneSwitch.ordinal()] = R.string.air_plane_switch_label; 
		labelIds[ActionType.BluetoothSwitch.ordinal()] = R.string.bluetooth_switch_label; 
		labelIds[ActionType.GPSSwitch.ordinal()] = R.string.gps_switch_label; 
		labelIds[ActionType.MobileDataSwitch.ordinal()] = R.string.mobile_data_switch_label; 
		labelIds[ActionType.SilentSwitch.ordinal()] = R.string.silent_switch_label; 
		labelIds[ActionType.WifiSwitch.ordinal()] = R.string.wifi_switch_label; 
		labelIds[ActionType.ShowNextIndicator.ordinal()] = R.string.next_indicator_label;
		labelIds[ActionType.ShowPreviousIndicator.ordinal()] = R.string.previous_indicator_label;
		labelIds[ActionType.OptionalLayersSwitch.ordinal()] = R.string.layer_switch_label;
		labelIds[ActionType.SwitchOverscan.ordinal()] = R.string.over_scan_label;
		labelIds[ActionType.SwitchDpi.ordinal()] = R.string.style_dpi_label;
		labelIds[ActionType.NoAction.ordinal()] = R.string.no_action_label;
		labelIds[ActionType.OkGoogle.ordinal()] = R.string.ok_google_label;
		labelIds[ActionType.SpeakTime.ordinal()] = R.string.speak_time_summary;
		labelIds[ActionType.SpeakText.ordinal()] = R.string.speak_text_title;
		labelIds[ActionType.PlaySound.ordinal()] = R.string.sound_label;
		labelIds[ActionType.Vibrate.ordinal()] = R.string.vibrate_label;
		labelIds[ActionType.ResetMobileDataCounter.ordinal()] = R.string.reset_mobile_data_label;
		labelIds[ActionType.ResetStepCounter.ordinal()] = R.string.reset_steps_text_on_;
		labelIds[ActionType.ResetSteps.ordinal()] = R.string.reset_steps;
		labelIds[ActionType.ResetCalories.ordinal()] = R.string.reset_calories;
		labelIds[ActionType.ResetDistance.ordinal()] = R.string.reset_distance;
		labelIds[ActionType.ExportGpsTrack.ordinal()] = R.string.export_statistic;
		labelIds[ActionType.ExportAndOpenGpsTrack.ordinal()] = R.string.export_and_open_statistic;
		
		labelIds[ActionType.BrightnessLevel.ordinal()] = R.string.level_label;
		labelIds[ActionType.SoundLevels.ordinal()] = R.string.sound_levels_label;
		labelIds[ActionType.BrightnessSingleLevel.ordinal()] = R.string.singlel_level_label;
		labelIds[ActionType.SoundSingleLevels.ordinal()] = R.string.single_sound_level_label;
		labelIds[ActionType.HideTimeStarter.ordinal()] = R.string.hide_starter_label;
		labelIds[ActionType.ShowRecents.ordinal()] = R.string.show_recents_label;
		labelIds[ActionType.ShowHomeScreen.ordinal()] = R.string.home_screen_label;
		labelIds[ActionType.ShowWeather.ordinal()] = R.string.show_weather_label;
		labelIds[ActionType.UpdateWeather.ordinal()] = R.string.update_weather_label;
		labelIds[ActionType.ShowNotifications.ordinal()] = R.string.show_notification_list_label;
		labelIds[ActionType.HrsConnectAndShow.ordinal()] = R.string.hrs_connect_label;
		labelIds[ActionType.HrsAdapterOnConnectAndShow.ordinal()] = R.string.hrs_adapter_on_label;
		labelIds[ActionType.ScreenOnGesture.ordinal()] = R.string.screen_on_gesture_label;
		labelIds[ActionType.Dial.ordinal()] = R.string.dial_label;
		labelIds[ActionType.Search.ordinal()] = R.string.search_label;
		// Group entries use their own titleResId as the label, the same value startPicker passes
		// as the group id for their nested list.
		labelIds[ActionType.Settings.ordinal()] = ActionType.Settings.titleResId;
		labelIds[ActionType.ChangeWatchFace.ordinal()] = ActionType.ChangeWatchFace.titleResId;
		labelIds[ActionType.Hrs.ordinal()] = ActionType.Hrs.titleResId;
		labelIds[ActionType.RadioSwitch.ordinal()] = ActionType.RadioSwitch.titleResId;
		labelIds[ActionType.Start.ordinal()] = ActionType.Start.titleResId;
		labelIds[ActionType.ChangeScreen.ordinal()] = ActionType.ChangeScreen.titleResId;
		labelIds[ActionType.ModeSwitch.ordinal()] = ActionType.ModeSwitch.titleResId;
		labelIds[ActionType.Reset.ordinal()] = ActionType.Reset.titleResId;
		labelIds[ActionType.SystemActions.ordinal()] = ActionType.SystemActions.titleResId;
		labelIds[ActionType.CommandLine.ordinal()] = ActionType.CommandLine.titleResId;
		labelIds[ActionType.ExportStats.ordinal()] = ActionType.ExportStats.titleResId;
	}
	
	/**
	 * One row per ordinal, left null for entries that createItems filtered out; onActionClicked
	 * indexes it by the clicked action, which always has a row.
	 */
	HorizontalScrollView[] actionViews = new HorizontalScrollView[iconIds.length];
	/**
	 * Set by onActionSelected before any sub-picker starts, because onActivityResult reads its
	 * ordinal to build the result.
	 */
	ActionType currentAction;
	/**
	 * Holds the stream field name between the stream picker result (request 14) and the level
	 * result (request 15), where it is attached as the key's extra.
	 */
	private String pendingData;
	
	/**
	 * Opens the top-level list; a group of 0 means no group extra is written.
	 */
	public static void startPicker(int requestCode, boolean isForPanel, Activity activity)
	{
		startPicker(requestCode, isForPanel, 0, activity);
	}
	
	private static void startPicker(int requestCode, boolean isForPanel, int group, Activity activity)
	{
		// Launched for a result so the picked action comes back to the calling activity's
		// onActivityResult under requestCode.
		Intent data = new Intent(activity, ActionPickerActivity.class);
		data.putExtra("isForPanelExtraName", isForPanel);
		if(group != 0)
			data.putExtra("groupIdExtraName", group);
		activity.startActivityForResult(data, requestCode);
	}
	
	/**
	 * The -1 default marks an intent with no picked action, giving null. The ordinal indexes
	 * values(), so the enum order must not change between writing and reading it.
	 */
	public static ActionType actionFromIntent(Intent data)
	{
		if(data == null)
			return null;
		
		int position = data.getIntExtra("actionOrdinalExtraName", -1);
		
		if(position < 0)
			return null;
		
		return ActionType.values()[position];
	}
	
	/**
	 * Returns null when the intent is null or has no data extra, as for actions that need no data.
	 */
	public static String dataFromIntent(Intent data)
	{
		if(data == null)
			return null;
		
		return data.getStringExtra("actionDataExtraName");
	}
	
	public static Drawable getIcon(ActionType action, Context context)
	{
		// Makes sure the DefaultLauncher drawable is loaded first; for other actions the returned
		// slot is whatever this class stored, which in the shown code is nothing.
		loadDefaultLauncherIcon(context);
		return icons[action.ordinal()];
	}
	
	public static int getIconResId(ActionType action)
	{
		return iconIds[action.ordinal()];
	}
	
	@Override
	protected final List createItems(LinearLayout parent)
	{
		// Runs before the loop so the DefaultLauncher label is set if a launcher was found,
		// otherwise that entry stays hidden.
		loadDefaultLauncherIcon(this);
		
		List actions = new ArrayList();
		
		// ApplicationPart is offered only while this app is the default launcher; the static label
		// is cleared or restored on each build.
		if(!DefaultLauncherCheck.isDefaultLauncher(this, null))
			labelIds[ActionType.ApplicationPart.ordinal()] = 0;
		else
			labelIds[ActionType.ApplicationPart.ordinal()] = R.string.aplication_part_label;
		
		// Nonzero only for a nested picker opened by a group action, where it carries that group's
		// titleResId.
		int group = getIntent().getIntExtra("groupIdExtraName", 0);
		
		// Loops over every ordinal, so rows appear in enum order.
		for(int i = 0; i < actionViews.length; ++i)
		{	
			// Entries with no label are hidden, including DefaultLauncher when no launcher icon
			// was found and ApplicationPart when this app is not the default launcher.
			if(labelIds[i] == 0)
				continue;
			
			ActionType action = ActionPickerActivity.actions[i];
			// With group 0, only entries whose parentResId is 0 pass, giving the top-level list.
			// With a group, only entries whose parentResId equals it pass. For example, group 0
			// and parentResId 5 are skipped by the first test, while group 5 and parentResId 5
			// fail both halves and are shown.
			if((group != 0 || (action.parentResId != 0)) && (group == 0 || (action.parentResId != group)))
				continue;
			
			// Notifications, overscan and DPI entries are hidden below API level 18.
			if(i == ActionType.ShowNotifications.ordinal() && Build.VERSION.SDK_INT < 18)
				continue;
			
			if(i == ActionType.SwitchOverscan.ordinal() && Build.VERSION.SDK_INT < 18)
				continue;
			
			if(i == ActionType.SwitchDpi.ordinal() && Build.VERSION.SDK_INT < 18)
				continue;
			
			// level actions are only offered when picking for a panel
			if((i == ActionType.BrightnessLevel.ordinal() || i == ActionType.SoundLevels.ordinal())
				&& !getIntent().getBooleanExtra("isForPanelExtraName", false))
			{
				continue;
			}
				
			// The panel entry is shown only when at least one panel is stored, which also keeps
			// onActionSelected's panels.size() from seeing an empty or null list through this
			// list.
			if(i == ActionType.ActionPanel.ordinal())
			{
				List panels = PanelConfig.deserialize(TimeStarterApp.settings.getPanels(), false);
				if(panels == null || panels.size() == 0)
					continue;
			}
				
			// The click listener carries the action, so each row reports its own constant back
			// through onActionClicked.
			actionViews[i] =  createIconItem(iconIds[i], labelIds[i], icons[i],
				null, 0, null, action.ordinal() + 1, 0, this, new ActionClickListener(this, action));
			
			// Each row is added to the layout and also returned in the list to the base class.
			parent.addView(actionViews[i]);
			actions.add(actionViews[i]);
		}
		
		return actions;
	}

	private static void loadDefaultLauncherIcon(Context context)
	{
		// The drawable is cached in the static array, so the package lookup runs only until a
		// launcher icon has been stored once.
		if(ActionPickerActivity.icons[ActionType.DefaultLauncher.ordinal()] != null)
			return;
		
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = findLauncherInfo(packageManager);
		
		// With no launcher found, both the icon and the label stay unset and the DefaultLauncher
		// entry stays hidden.
		if(resolveInfo == null)
			return;
		
		ActionPickerActivity.icons[ActionType.DefaultLauncher.ordinal()] = resolveInfo.loadIcon(packageManager);
		labelIds[ActionType.DefaultLauncher.ordinal()] = R.string.default_launcher_label;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// currentAction and pendingData are saved because a sub-picker can outlive this activity's
		// instance, and onActivityResult needs both when its answer arrives.
		super.onSaveInstanceState(outState);
		if(currentAction != null)
			outState.putInt("currentActionOrdinal", currentAction.ordinal());
		outState.putString("pendingData", pendingData);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// -1 means no action had been chosen when the state was saved.
		int ordinal = savedInstanceState.getInt("currentActionOrdinal", -1);
		if(ordinal >= 0)
			currentAction = ActionPickerActivity.actions[ordinal];
		pendingData = savedInstanceState.getString("pendingData");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled sub-picker leaves this picker open so the user can choose again.
		if(resultCode != RESULT_OK)
			return;
		
		// The result always starts with the current action's ordinal; each request code then adds
		// the data its sub-picker returned.
		Intent intent = new Intent();
		intent.putExtra("actionOrdinalExtraName", currentAction.ordinal());
		if(requestCode == 1)
		{
			intent.putExtra("actionDataExtraName",
				SystemSettingsPickerActivity.getSelectedField(data));
		}
		else if(requestCode == 6)
		{
			intent.putExtra("actionDataExtraName",
				StreamPickerActivity.getFieldName(data));
		}
		else if(requestCode == 2)
		{
			intent.putExtra("actionDataExtraName",
				InstalledAppsActivity.toPackageClassString(data));
		}
		else if(requestCode == 3)
		{
			intent.putExtra("actionDataExtraName",
				AppListActivity.toPackageClassString(data));
		}
		else if(requestCode == 4)
		{
			intent.putExtra("actionDataExtraName",
				ActivityPickerActivity.toComponentString(data));
		}
		else if(requestCode == 5)
		{
			// Panel ids and DPI values are numbers, turned into strings by appending "".
			intent.putExtra("actionDataExtraName",
				ActionPanelsLauncher.getPanelId(data) + "");
		}
		else if(requestCode == 7)
		{
			intent.putExtra("actionDataExtraName",
				DpiPickerActivity.getDpiFromIntent(data) + "");
		}
		else if(requestCode == 8)
		{
			intent.putExtra("actionDataExtraName",
				TimerActionActivity.extractActionData(data));
		}
		else if(requestCode == 9)
		{
			intent.putExtra("actionDataExtraName",
				ActionChooserActivity.getActionData(data));
		}
		else if(requestCode == 10)
		{
			// Request 10 is the nested group picker, whose result already holds the chosen sub
			// action and its data, so it is passed through unchanged.
			intent = data;
		}
		else if(requestCode == 20)
		{
			// Request 20 does not finish. It opens the timer action screen under request 8, and
			// that screen's answer later arrives here as request 8 and finishes the picker.
			TimerActionActivity.launch(8, ScreenOnGesturePickerActivity.getSelectedItem(), this);
			return;
		}
		else if(requestCode == 12)
		{
			intent.putExtra("actionDataExtraName", MainSettingsActivity.getActionString(data));
		}
		else if(requestCode == 13)
		{	
			intent.putExtra("actionDataExtraName", SeekBarActivity.settingsFromIntent(data).toString());
		}
		else if(requestCode == 14)
		{
			// First step of a single sound level. The chosen stream is kept in pendingData, and a
			// seek bar for that stream is opened under request 15.
			pendingData = StreamPickerActivity.getFieldName(data);
			SeekBarActivity.start(new StreamVolumeControl(pendingData), 15, this);
			return;
		}
		else if(requestCode == 15)
		{
			// Second step. The stored stream name from request 14 is attached to the chosen level
			// before the key is written as data.
			LevelKey key = SeekBarActivity.settingsFromIntent(data);
			key.extra = pendingData;
			intent.putExtra("actionDataExtraName", key.toString());
		}
		else if(requestCode == 16)
		{
			intent.putExtra("actionDataExtraName",
				SoundPickerActivity.readSoundData(data).toString());
		}
		else if(requestCode == 17)
		{
			intent.putExtra("actionDataExtraName", NumberListActivity.readData(data).toString());
		}
		else if(requestCode == 18)
		{
			// Requests 18 and 19 read statically held pending values instead of the returned
			// intent.
			intent.putExtra("actionDataExtraName", TextRuleActivity.getPendingRule().toString());
		}
		else if(requestCode == 19)
		{
			intent.putExtra("actionDataExtraName", RadioChoiceActivity.getPendingSettings().toString());
		}
		// Request codes not handled above still return the action ordinal, with no data extra.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	// highlights the tapped entry and selects it after a short delay
	static void onActionClicked(ActionPickerActivity activity, ActionType action)
	{
		// The row is bounced first, and selection waits 100 ms so the animation can be seen before
		// a sub-picker opens or the activity finishes.
		bounceView(activity.actionViews[action.ordinal()]);
		activity.actionViews[action.ordinal()].postDelayed(new ActionRunnable(activity, action), 100L);
	}
	
	static void onActionSelected(ActionPickerActivity activity, ActionType action)
	{
		// Stored before the switch because every branch that starts a sub-picker relies on
		// onActivityResult reading it later.
		activity.currentAction = action;
		// Branches that break finish the activity right after setting the result; branches that
		// return leave it open for a sub-picker's answer.
		switch(action)
		{
			case NoAction:
			case BrightnessLevel:
			case Dial:
			case Search:
			case OkGoogle:
			case ShowWeather:
			case UpdateWeather:
			case ShowNotifications:
			case SpeakTime:
			case ExportAndOpenGpsTrack:
			case ExportGpsTrack:
			case ResetMobileDataCounter:
			case ResetStepCounter:
			case ResetSteps:
			case ResetCalories:
			case ResetDistance:
			case HideTimeStarter:
			case ShowRecents:
			case ShowHomeScreen:
			case ExportStats:
			case StarterSettings:
			case SystemSettings:
			case BluetoothSwitch:
			case WifiSwitch:
			case GPSSwitch:
			case MobileDataSwitch:
			case AirplaneSwitch:
			case SilentSwitch:
			case TimeToTimer:
			case TimeToTimeZone:
			case TimeToSunrise:
			case TimeToSunset:
			case OptionalLayersSwitch:
			case ShowNextIndicator:
			case ShowPreviousIndicator:
			case ScreenOff:
			case ScreenOnGesture:
			case SwitchOverscan:
			case Rotate90:
			case Rotate180:
			case Rotate270:
			case HrsConnectAndShow:
			case HrsAdapterOnConnectAndShow:
				// These actions need no extra data, so the result holds only the ordinal.
				activity.setResult(RESULT_OK, new Intent().putExtra("actionOrdinalExtraName", action.ordinal()));
				break;
			case ActionPanel:
			{
				List panels = PanelConfig.deserialize(TimeStarterApp.settings.getPanels(), false);
				// a single panel is chosen directly
				if(panels.size() == 1)
				{
					Intent intent = new Intent();
					intent.putExtra("actionOrdinalExtraName", action.ordinal());
					intent.putExtra("actionDataExtraName", ((PanelConfig)panels.get(0)).id + "");
					activity.setResult(RESULT_OK, intent);
					break;
				}
				// With several panels, the panel chooser opens under request 5, and its id is
				// added in onActivityResult.
				ActionPanelsLauncher.launchForResult(5, activity);
				return;
			}
			case SoundLevels:
				StreamPickerActivity.launchForResult(6, activity);
				return;
			case BrightnessSingleLevel:
				SeekBarActivity.start(new BrightnessController(), 13, activity);
				return;
			case SoundSingleLevels:
				StreamPickerActivity.launchForResult(14, activity);
				return;
			case Start:
			case Reset:
			case SystemActions:
			case Settings:
			case RadioSwitch:
			case ChangeWatchFace:
			case ModeSwitch:
			case ChangeScreen:
			case Hrs:
				// group entries open a nested picker for their sub actions
				startPicker(10, activity.getIntent().getBooleanExtra("isForPanelExtraName", false), action.titleResId, activity);
				return;
			case DefaultLauncher:
			{
				List launchers = queryHomeActivities(activity.getPackageManager());
				// With more than one home activity the user picks one from the app list under
				// request 3; otherwise the action is returned with no data.
				if(launchers.size() > 1)
				{
					AppListActivity.start(3, activity);
					return;
				}
				activity.setResult(RESULT_OK, new Intent().putExtra("actionOrdinalExtraName", action.ordinal()));
				break;
			}
			case Application:
				InstalledAppsActivity.startPicker(2, activity);
				return;
			case ApplicationPart:
				ActivityPickerActivity.startPicker(4, activity);
				return;
			case SpeakText:
				RadioChoiceActivity.launch(null, 19, activity);
				return;
			case PlaySound:
				SoundPickerActivity.launchForResult(16, activity);
				return;
			case Vibrate:
				NumberListActivity.launch(null, 17, activity);
				return;
			case CommandLine:
				TextRuleActivity.launch(null, 18, activity);
				return;
			case StarterSubSettings:
				MainSettingsActivity.launch(0, true, activity, 12);
				return;
			case SystemSubSettings:
				SystemSettingsPickerActivity.start(1, activity);
				return;
			case TimerStartStop:
				// Uses a listener bound to this activity instead of a request code.
				ScreenOnGesturePickerActivity.startPicker(activity, new ValueListenerImpl(activity));
				return;
			case ScreenOffManagement:
				ActionChooserActivity.start(false, 0, 9, activity);
				return;
			case SwitchDpi:
				DpiPickerActivity.startForDpi(7, activity);
				return;
			// Any action not listed falls through to finish without this method setting a result.
			default:
				break;
		}
		activity.finish();
	}
}
