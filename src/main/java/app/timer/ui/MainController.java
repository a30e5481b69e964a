/*
 * The launcher and home screen: shows the current watch face, drawn by the render core and fed by
 * WatchFaceRenderer, and runs the actions bound to its gestures and keys. For every screen, dispatch
 * runs one action and show/hide place a panel's app widgets. TileView draws the face through
 * overlay; overlayState tells whether the optional layers are shown.
 */
package app.timer.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.complication.model.Action;
import app.complication.model.ActionKey;
import app.complication.model.ActionType;
import app.complication.model.BlankSetting;
import app.complication.model.ComplicationSetting;
import app.complication.model.ConfigFlags;
import app.complication.model.GlobalAction;
import app.complication.model.HardwareKey;
import app.complication.model.IntKey;
import app.complication.model.KeyAction;
import app.complication.model.Labeled;
import app.complication.model.NotifyChannel;
import app.complication.model.PanelConfig;
import app.complication.model.PrefixedString;
import app.complication.model.TextInfo;
import app.complication.model.TimeSource;
import app.complication.model.TimerState;
import app.complication.model.Value;
import app.complication.model.ValueAction;
import app.export.Equality;
import app.complication.model.WidgetData;
import app.face.render.BrightnessController;
import app.face.render.DistanceTracker;
import app.face.render.LevelKey;
import app.face.render.RingtoneHost;
import app.face.render.StreamVolumeControl;
import app.face.render.WatchFaceRenderer;
import app.battery.monitor.TimerData;
import app.graphics.render.BitmapCanvasView;
import app.graphics.render.Size;
import app.monitor.events.FrameTimer;
import app.panel.states.PrefsState;
import app.render.layer.ImageMonitor;
import app.render.layer.TileCombiner;
import app.render.layer.debug.TimingLog;
import app.status.state.BoolPref;
import app.status.state.SettingKey;
import app.timer.starter.model.VibrationPattern;
import app.timestarter.ActivityRouter;
import app.timestarter.AlarmType;
import app.timestarter.TimeStarterApp;
import ru.rallerel.c.ui.MessageDialog;
import ru.rallerel.c.ui.gesture.PlaybackInfo;
import ru.rallerel.c.ui.gesture.PlayerState;
import ru.rallerel.battery.DeviceAdminHelper;
import ru.rallerel.c.ui.gesture.TouchGestureDetector;
import ru.rallerel.shell.ShellUtils;

/**
 * Main screen activity: it builds the face view and its renderer, turns touches and hardware keys
 * into gestures, and runs the action bound to each. Its static members overlay, overlayState,
 * dispatch, show and hide are shared with other screens, and dispatch falls back to overlay when
 * it is called without an activity.
 */
public class MainController extends Activity {
	/**
	 * True between onResume and onPause of the latest instance, and readable from outside this
	 * class.
	 */
	public static boolean active;
	/** The main screen while it exists. */
	public static MainController overlay;
	/** Whether SwitchOverscan moved the system bars off the screen. */
	private static boolean overscan;
	/**
	 * Static so the layer choice outlives an instance. onCreate applies it to each new combiner,
	 * and OptionalLayersSwitch flips it even while no main screen exists.
	 */
	public static final OverlayState overlayState = new OverlayState();

	BitmapCanvasView faceView;
	ImageMonitor monitor;
	TileCombiner combiner;
	FrameTimer frameTimer;
	WatchFaceRenderer renderer;
	private TouchGestureDetector gestures;
	private StateChangeListener stateListener;
	/** Holds the face and, over it, the app widgets added for the main screen (panel id -1). */
	private RelativeLayout widgetLayout;
	/**
	 * Holds the host views that show placed for panel -1. While it is non-empty the widgets are on
	 * screen; hide empties it so the next resume places them again.
	 */
	private final List widgetViews = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so dispatch can use this screen as soon as it exists. onDestroy clears it only
		// while it still points here, because a newer instance may have replaced it.
		overlay = this;
		faceView = new BitmapCanvasView(this);
		faceView.setOnApplyWindowInsetsListener(new InsetsListener(this));
		faceView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
		widgetLayout = new RelativeLayout(this);
		// The face is added first, so the app widgets that show adds later are stacked over it.
		widgetLayout.addView(faceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(widgetLayout);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		monitor = new ImageMonitor(faceView, "Face");
		// The combiner works at the display size in pixels taken from the metrics above, e.g. 1080
		// by 1920.
		combiner = new TileCombiner(monitor, faceView, new Size(metrics.widthPixels, metrics.heightPixels), faceView);
		// Applies the static layer choice, which may have been toggled while no main screen
		// existed.
		combiner.setOverlayEnabled(overlayState.shown);
		frameTimer = new FrameTimer();
		// Rhino's context belongs to the thread that enters it: start on the main thread
		renderer = new WatchFaceRenderer(combiner, faceView, frameTimer);
		// Started here on the main thread. onResume unpauses it, onPause pauses it, and only
		// onDestroy disposes it.
		renderer.start();
		frameTimer.activate();
		// Made once. onResume registers it with the screen state and onPause removes it, so it
		// hears changes only while the screen is resumed.
		stateListener = new StateChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
		ViewConfiguration config = ViewConfiguration.get(this);
		int velocity = TimeStarterApp.settings.getSwipeVelocity(), distance = TimeStarterApp.settings.getSwipeDistance();
		// Rebuilt on each resume so changed swipe settings take effect. A setting of zero or less
		// falls back to the system value, e.g. a velocity of 0 uses the scaled minimum fling
		// velocity.
		gestures = new TouchGestureDetector(ViewConfiguration.getLongPressTimeout(), ViewConfiguration.getDoubleTapTimeout(),
				velocity > 0 ? velocity : config.getScaledMinimumFlingVelocity(), distance > 0 ? distance : config.getScaledTouchSlop(),
				2.0F, new PlayerListener(this), this);
		// Shifts the whole face by the saved offsets in pixels without changing its layout.
		faceView.setTranslationX(TimeStarterApp.settings.getFaceOffsetX());
		faceView.setTranslationY(TimeStarterApp.settings.getFaceOffsetY());
		TimeStarterApp.appState.systemData.screen.addListener(stateListener);
		renderer.setPaused(false);
		refreshState();
		// Places the main screen's widgets (panel -1). show does nothing while widgetViews still
		// holds views from an earlier call.
		show(WidgetData.loadPanelWidgets(-1), this, 0, widgetViews, widgetLayout);
	}

	@Override
	protected void onPause() {
		active = false;
		TimeStarterApp.appState.systemData.screen.removeListener(stateListener);
		gestures.stop();
		// With no detector, dispatchTouchEvent drops touches until the next resume builds a new
		// one.
		gestures = null;
		renderer.setPaused(true);
		// Detaches the widget views and empties the list, so onResume places fresh ones.
		hide(widgetViews, this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The renderer is disposed first, then the monitor and frame timer that it was built with.
		renderer.dispose();
		monitor.terminate();
		frameTimer.terminate();
		if (overlay == this) {
			overlay = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Home pressed while the home screen shows
		if (intent.hasCategory(Intent.CATEGORY_HOME)) {
			// Posted to the face view so it runs on the main thread after the current event, not
			// inside onNewIntent.
			faceView.post(new HomeNavigationTask(this));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector is null while paused. Every touch is consumed here and goes only to the
		// gesture detector, not to the view hierarchy.
		if (gestures != null) {
			gestures.onTouchEvent(event);
		}
		return true;
	}

	/** Tracked so that a long press can be told from a press, which runs when the key is released. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys with no HardwareKey mapping keep their default handling.
		if (hardwareKey(keyCode) == null) {
			return super.onKeyDown(keyCode, event);
		}
		// Tracking makes the framework call onKeyLongPress when the key is held, and it lets
		// onKeyUp see isTracking.
		event.startTracking();
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		HardwareKey key = hardwareKey(keyCode);
		if (key == null) {
			return super.onKeyUp(keyCode, event);
		}
		// A long press that onKeyLongPress handled marks the release as canceled, so the key's
		// press does not also run.
		if (event.isTracking() && !event.isCanceled()) {
			handleKeyAction(new KeyAction(key));
		}
		return true;
	}

	/** A long press runs the key's long binding; without one the release runs the key's press. */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		HardwareKey key = hardwareKey(keyCode);
		// Returning false when the key has no long binding leaves the release uncanceled, so
		// onKeyUp runs the press instead.
		return key != null && runButton(new KeyAction(key), true);
	}

	private static HardwareKey hardwareKey(int keyCode) {
		// Only these five keys are handled here; any other code maps to null.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return HardwareKey.Back;
		case KeyEvent.KEYCODE_MENU:
			return HardwareKey.Menu;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return HardwareKey.VolumeDown;
		case KeyEvent.KEYCODE_VOLUME_UP:
			return HardwareKey.VolumeUp;
		case KeyEvent.KEYCODE_VOLUME_MUTE:
			return HardwareKey.VolumeMute;
		default:
			return null;
		}
	}

	/** The key's binding in hub › Actions (ButtonListActivity), else its gesture binding. */
	final void handleKeyAction(KeyAction key) {
		if (!runButton(key, false)) {
			runGesture(key);
		}
	}

	/** Runs the action stored for the key's press or long press in hub › Actions; false when none is. */
	private boolean runButton(KeyAction key, boolean longPress) {
		// The ButtonAction is named after the key, with Long added for a long press, e.g. VolumeUp
		// becomes VolumeUpLong.
		ButtonAction button = ButtonAction.valueOf(key.key + (longPress ? "Long" : ""));
		// The saved entries are searched in their order, and the first one of the same type wins.
		for (Object o : ButtonListActivity.loadEntries()) {
			GlobalAction global = (GlobalAction) o;
			if (global.type == button) {
				// The key itself serves as the gesture. No panel cell is involved, so caption,
				// icon and panel are null.
				dispatch(key, new ValueAction(key, global.action.type, global.action.value), this, null, null, null);
				return true;
			}
		}
		return false;
	}

	/** A tap: counted taps, or a long press. */
	final void onPlayerEvent(int tapCount, boolean longPress, int x, int y) {
		// A long press maps to a blank setting whatever the tap count. Taps map to their count,
		// e.g. a double tap gives IntKey(2).
		PrefixedString gesture = longPress ? new BlankSetting() : new IntKey(tapCount);
		if (TimeStarterApp.settings.isQuadrantMode()) {
			// In quadrant mode the screen quarter of the touch is added as a prefix, so the same
			// tap can be bound separately in each quarter.
			gesture.prefix = BaseActivity.getScreenQuadrant(x, y, BaseActivity.isDarkTheme(), getResources().getDisplayMetrics());
		}
		runGesture(gesture);
	}

	/** A fling along an axis (null: diagonal) in the given directions. */
	final void onPlayerStateChanged(PlayerState axis, PlaybackInfo x, PlaybackInfo y) {
		runGesture(new ComplicationSetting(axis, x, y));
	}

	/** The screen came on: redraw the whole face. */
	final void refreshState() {
		renderer.onSettingChanged(SettingKey.FaceDisplayMode);
	}

	private void runGesture(Value gesture) {
		ValueAction action = TimeStarterApp.instance.resolveAction(gesture);
		if (action == null) {
			// When no action is bound, the gesture goes to the router instead.
			ActivityRouter.route(gesture, this);
		} else {
			dispatch(gesture, action, this, null, null, null);
		}
	}

	/** Places the app widgets of a panel on its layout, at their saved margins and sizes. */
	public static void show(List widgets, Activity activity, int mode, List layoutItems, RelativeLayout layout) {
		// A panel shows its widgets from setupContent and again from onResume: place them once
		if (!layoutItems.isEmpty()) {
			return;
		}
		// Listening starts before the views are made, and hide stops it again.
		AppWidgetHost host = WidgetHostActivity.getHost(activity);
		AppWidgetManager manager = AppWidgetManager.getInstance(activity);
		WidgetHostActivity.startListening2(activity);
		for (int i = 0; i < widgets.size(); i++) {
			WidgetData widget = (WidgetData) widgets.get(i);
			// The manager returns null for an id with no bound provider, and that widget is
			// skipped rather than shown.
			AppWidgetProviderInfo info = manager.getAppWidgetInfo(widget.getWidgetId());
			if (info == null) {
				continue;
			}
			AppWidgetHostView view = host.createView(activity, widget.getWidgetId(), info);
			// spanX and spanY are used as the width and height in pixels, and cellX and cellY as
			// the left and top margins. E.g. spanX 300 with cellX 40 gives a view 300 pixels wide
			// that starts 40 pixels from the left.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widget.spanX, widget.spanY);
			params.leftMargin = widget.cellX;
			params.topMargin = widget.cellY;
			layout.addView(view, params);
			// Recorded so hide can remove it, and so a repeat call returns early.
			layoutItems.add(view);
		}
	}

	public static void hide(List layoutItems, Activity activity) {
		for (int i = 0; i < layoutItems.size(); i++) {
			View view = (View) layoutItems.get(i);
			// Only views still attached to a parent are detached.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
		// Emptying the list lets the next show place the widgets again.
		layoutItems.clear();
		WidgetHostActivity.stopListening2(activity);
	}

	/** Draws the face as the main screen shows it. */
	public final void draw(Canvas canvas, String source) {
		faceView.draw(canvas);
	}

	/**
	 * Runs the action, its value read in the form that its picker stores; without a screen of its own
	 * it uses the main screen. The caption, icon and panel of a panel cell are not used here.
	 */
	public static void dispatch(Value gesture, ValueAction action, Activity activity, View caption, ImageView icon,
			PanelConfig panel) {
		// Screens that need an activity fall back to the main screen, and host is null when
		// neither exists. Some cases below use activity or the application instead.
		Activity host = activity != null ? activity : overlay;
		switch (action.type) {
		case StarterSettings:
			ActivityRouter.route(gesture, activity);
			break;
		case SystemSettings:
			ActivityRouter.launch(new Intent(Settings.ACTION_SETTINGS));
			break;
		case SystemSubSettings:
			try {
				// The value names a static field of Settings, e.g. ACTION_WIFI_SETTINGS, which is
				// read by reflection. An unknown name is logged and nothing opens.
				ActivityRouter.launch(new Intent((String) Settings.class.getField(action.value).get(null)));
			} catch (ReflectiveOperationException e) {
				Log.i("TimeStarterLog", "No settings screen " + action.value + " - " + e);
			}
			break;
		case StarterSubSettings:
			MainSettingsActivity.openAction(action.value, host);
			break;
		case Application:
		case DefaultLauncher:
			String app = action.value;
			if (app == null) {	// the only home app, picked without a list
				ActivityInfo home = BaseActivity.findLauncherInfo(TimeStarterApp.instance.getPackageManager()).activityInfo;
				// Stored as the package, a tab, then the activity class; the class is the text
				// after the tab.
				app = home.packageName + '\t' + home.name;
			}
			ActivityRouter.launch(new Intent(Intent.ACTION_MAIN).setClassName(InstalledAppsActivity.packageNameOf(app),
					app.substring(app.indexOf('\t') + 1)));
			break;
		case ApplicationPart:
			ActivityRouter.launch(new Intent().setClassName(ActivityPickerActivity.packageNameOf(action.value),
					ActivityPickerActivity.classNameOf(action.value)));
			break;
		case Dial:
			ActivityRouter.launch(new Intent(Intent.ACTION_DIAL));
			break;
		case Search:
			ActivityRouter.launch(new Intent(Intent.ACTION_WEB_SEARCH));
			break;
		case OkGoogle:
			// The voice command goes only to the stored package.
			ActivityRouter.launch(new Intent(Intent.ACTION_VOICE_COMMAND).setPackage(action.value));
			break;
		case ShowRecents:
			// Opens recents by injecting the app-switch key through the root shell.
			exec("input keyevent " + KeyEvent.KEYCODE_APP_SWITCH, true);
			break;
		case ShowNotifications:
			try {
				Object statusBar = TimeStarterApp.instance.getSystemService("statusbar");
				// Expands the notification shade by reflection on the status bar service. A
				// missing method is only logged.
				statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
			} catch (ReflectiveOperationException e) {
				Log.i("TimeStarterLog", "No notification panel - " + e);
			}
			break;
		case ActionPanel:
			// The value is the panel id. Whether the panel was started without an activity is
			// passed along, and in that case the application serves as the context.
			PanelActivity.startPanel(Integer.parseInt(action.value), gesture, activity == null,
					activity != null ? activity : TimeStarterApp.instance);
			break;
		case ShowWeather:
			ForecastActivity.launch(activity != null ? activity : TimeStarterApp.instance);
			break;
		case UpdateWeather:
			ActivityRouter.requestUpdate(activity, null);
			break;
		case BrightnessSingleLevel:
			// Only the major part of the level key sets the brightness.
			new BrightnessController().setLevel(new LevelKey(action.value).major, false);
			break;
		case SoundSingleLevels:
			LevelKey level = new LevelKey(action.value);
			// The extra part picks the stream, and the major part sets its level.
			new StreamVolumeControl(level.extra).setLevel(level.major, false);
			break;
		case BrightnessLevel:
			SeekBarActivity.start(new BrightnessController(), 13, host);
			break;
		case SoundLevels:
			SeekBarActivity.start(new StreamVolumeControl(action.value), 13, host);
			break;
		case PlaySound:
			ConfigFlags sound = new ConfigFlags();
			sound.deserialize(action.value);
			RingtoneHost.ring(sound);
			break;
		case Vibrate:
			((Vibrator) TimeStarterApp.instance.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationPattern.parse(action.value).timings, -1);
			break;
		case SpeakText:
			speak(ActionKey.parse(action.value), host);
			break;
		case CommandLine:
			TextInfo command = new TextInfo();
			command.deserialize(action.value);
			exec(command.text, command.enabled);
			break;
		case BluetoothSwitch:
		case WifiSwitch:
		case GPSSwitch:
		case MobileDataSwitch:
		case AirplaneSwitch:
			// These switches run through the panel code, and the caller's caption, icon and panel
			// are passed on.
			PanelActivity.performAction(new Action(action.type, action.value), caption, icon, panel, host);
			break;
		case SilentSwitch:
			NotificationManager notifications = (NotificationManager) TimeStarterApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
			AudioManager audio = (AudioManager) TimeStarterApp.instance.getSystemService(Context.AUDIO_SERVICE);
			if (Build.VERSION.SDK_INT >= 24 && !notifications.isNotificationPolicyAccessGranted()) {
				// silence is Do Not Disturb: the user grants the access first
				ActivityRouter.launch(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
			} else {
				// Silent goes to normal; any other mode, vibrate included, goes to silent.
				audio.setRingerMode(audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT ? AudioManager.RINGER_MODE_NORMAL
						: AudioManager.RINGER_MODE_SILENT);
			}
			break;
		case SwitchDpi:
			DpiOption dpi = DpiOption.valueOf(action.value);
			// Low is three quarters of the stable density and the other non-normal option is five
			// quarters, in integer arithmetic, e.g. 320 gives 240 or 400. Normal resets the
			// density.
			exec("wm density " + (dpi == DpiOption.Normal ? "reset" : DisplayMetrics.DENSITY_DEVICE_STABLE * (dpi == DpiOption.Low ? 3 : 5) / 4), true);
			break;
		case SwitchOverscan:
			// the system bars are moved off the screen, or back
			overscan = !overscan;
			Resources system = Resources.getSystem();
			// The top and bottom get negative margins equal to the bar heights, e.g. wm overscan
			// 0,-63,0,-126. Turning it back runs wm overscan reset.
			exec("wm overscan " + (overscan ? "0,-" + system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android"))
					+ ",0,-" + system.getDimensionPixelSize(system.getIdentifier("navigation_bar_height", "dimen", "android")) : "reset"), true);
			break;
		case Rotate90:
		case Rotate180:
		case Rotate270:
			// quarter turns; the action performed again turns the screen back
			int turns = action.type == ActionType.Rotate90 ? 1 : action.type == ActionType.Rotate180 ? 2 : 3;
			if (Settings.System.getInt(TimeStarterApp.instance.getContentResolver(), Settings.System.USER_ROTATION, 0) == turns) {
				// E.g. Rotate180 while user_rotation is already 2 sets it to 0, the natural
				// orientation.
				turns = 0;
			}
			// Auto-rotation is turned off first; otherwise the sensor would override the fixed
			// rotation.
			exec("settings put system accelerometer_rotation 0 && settings put system user_rotation " + turns, true);
			break;
		case ShowHomeScreen:
			ActivityRouter.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
			break;
		case HideTimeStarter:
			if (activity != null) {
				// With true the task moves back even when this activity is not its root. Without
				// an activity nothing happens.
				activity.moveTaskToBack(true);
			}
			break;
		case TimeToTimer:
			switchTimeSource(TimeSource.Timer);
			break;
		case TimerStartStop:
			runTimerActions(TimerActionActivity.parseActions(action.value));
			break;
		case ScreenOnGesture:
			try {
				// A copy of the current state is flipped and stored back through setValue. If
				// copying fails, the state is left as it was.
				PrefsState gestures = ((PrefsState) TimeStarterApp.appState.activityTracker.watchGestureData.getValue()).copy();
				gestures.enabled = !gestures.enabled;
				TimeStarterApp.appState.activityTracker.watchGestureData.setValue(gestures);
			} catch (CloneNotSupportedException e) {
			}
			break;
		case ScreenOffManagement:
			boolean timer = ActionChooserActivity.parseTarget(action.value) == ScreenOffTarget.Timer;
			int interval = ActionChooserActivity.parseInterval(action.value);
			if (interval == -1) {	// "Remembered": the interval last chosen for the target
				interval = timer ? TimeStarterApp.settings.rememberedTimerInterval() : TimeStarterApp.settings.rememberedClockInterval();
			}
			// Negative intervals other than -1 are raised to 0. The task gets the target's time
			// source and the second interval.
			ActivityRouter.schedule(AlarmType.ScreenOffManagement, Math.max(interval, 0),
					new ScreenOffTask(timer ? TimeSource.Timer : TimeSource.Time, ActionChooserActivity.parseSecondInterval(action.value)));
			break;
		case TimeToTimeZone:
			// each press shows the next zone; after the last one the face shows the time again
			if (!TimeStarterApp.appState.activityTracker.timeZones.selectNext()) {
				switchTimeSource(TimeSource.TimeZone);
			}
			break;
		case TimeToSunrise:
			switchTimeSource(TimeSource.Sunrise);
			break;
		case TimeToSunset:
			switchTimeSource(TimeSource.Sunset);
			break;
		case OptionalLayersSwitch:
			// The flag flips even when there is no main screen. A live combiner is updated at
			// once; otherwise onCreate applies the flag later.
			overlayState.shown = !overlayState.shown;
			if (overlay != null) {
				overlay.combiner.setOverlayEnabled(overlayState.shown);
			}
			break;
		case ShowNextIndicator:
			showIndicator(1);
			break;
		case ShowPreviousIndicator:
			showIndicator(-1);
			break;
		case ScreenOff:
			// Locking needs an activity. With neither the caller's nor the main screen available,
			// nothing happens.
			if (activity != null || overlay != null) {
				new DeviceAdminHelper(activity != null ? activity : overlay).lockScreen();
			}
			break;
		case SpeakTime:
			SpeechSettingsActivity.speakSelectedDays();
			break;
		case ExportGpsTrack:
			TimeStarterApp.instance.distanceTracker.exportKml();
			break;
		case ExportStats:
			TimingLog.exportToFile();
			break;
		case ExportAndOpenGpsTrack:
			// The file is opened in a KML viewer only when the export reports success.
			if (TimeStarterApp.instance.distanceTracker.exportKml()) {
				ActivityRouter.launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(DistanceTracker.getExportFile()),
						"application/vnd.google-earth.kml+xml"));
			}
			break;
		case ResetSteps:
			TimeStarterSettings.resetCounter(TimeStarterApp.instance, SettingKey.StepsSinceReset);
			break;
		case ResetStepCounter:
			TimeStarterSettings.resetCounter(TimeStarterApp.instance, SettingKey.StepCounterSinceReset);
			break;
		case ResetDistance:
			TimeStarterSettings.resetCounter(TimeStarterApp.instance, SettingKey.DistanceSinceReset);
			break;
		case ResetCalories:
			TimeStarterSettings.resetCounter(TimeStarterApp.instance, SettingKey.CaloriesSinceReset);
			break;
		case ResetMobileDataCounter:
			TimeStarterApp.appState.systemData.mobileTraffic.resetCounters();
			break;
		case HrsAdapterOnConnectAndShow:
			BluetoothAdapter adapter = Equality.getBluetoothAdapter(TimeStarterApp.instance);
			if (adapter != null && !adapter.isEnabled()) {
				// Bluetooth is switched on if it is off, and then the heart-rate scan starts just
				// as for HrsConnectAndShow.
				adapter.enable();
			}
			// fall through
		case HrsConnectAndShow:
			TimeStarterApp.instance.heartRate.startScan(true, TimeStarterApp.instance);
			break;
		default:
			break;
		}
	}

	/** Says, shows or writes in a message box the pieces of the text, each as it reads now. */
	private static void speak(ActionKey speech, Activity host) {
		StringBuilder text = new StringBuilder();
		// The current label of each piece is joined with a space, and the trailing space is
		// trimmed, e.g. pieces 12:30 and Sunny give 12:30 Sunny.
		for (Object piece : speech.items) {
			text.append(((Labeled) piece).label()).append(' ');
		}
		// Speaker speaks the text, Toast shows a toast, and any other channel opens a message
		// dialog over host.
		if (speech.type == NotifyChannel.Speaker) {
			TimeStarterApp.instance.storage.speak(text.toString().trim());
		} else if (speech.type == NotifyChannel.Toast) {
			MessageDialog.showToast(text.toString().trim(), TimeStarterApp.instance);
		} else {
			new MessageDialog(null, text.toString().trim()).show2(host, null);
		}
	}

	/** Runs the command, through su when asRoot; a failure shows "Execute status error". */
	private static void exec(String command, boolean asRoot) {
		// Only a nonzero exit code shows the toast; success is silent.
		if (ShellUtils.exec2(command, asRoot).exitCode != 0) {
			Toast.makeText(TimeStarterApp.instance, R.string.executeStatusError, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Selects the action's timer and applies its commands in their order; a start or stop shows the action's notification
	 * and vibrates when the action asks for them.
	 */
	private static void runTimerActions(ActionConfig config) {
		TimerData timer = TimeStarterApp.appState.activityTracker.stepSensor;
		// Without settings, the timer keeps its current configuration.
		if (config.settings != null) {
			timer.timerConfig.setValue(config.settings);
		}
		for (ActionItem item : config.items) {
			// ToTimer and ToClock only switch the face. Every other item sets the timer state:
			// Start to Started, Stop to Stopped, and anything else to Reset.
			if (item == ActionItem.ToTimer || item == ActionItem.ToClock) {
				TimeStarterApp.appState.activityTracker.faceDisplayMode.setValue(item == ActionItem.ToTimer ? TimeSource.Timer : TimeSource.Time);
			} else {
				timer.timerState.setValue(item == ActionItem.Start ? TimerState.Started : item == ActionItem.Stop ? TimerState.Stopped : TimerState.Reset);
			}
			if (item == ActionItem.Start || item == ActionItem.Stop) {
				// The notification needs both the notify flag and settings, whose name starts the
				// text, e.g. the name followed by Start.
				if (config.notify && config.settings != null) {
					TimerData.showNotification(config.settings.name + " " + TimeStarterApp.instance.getString(item == ActionItem.Start ? R.string.start : R.string.stop));
				}
				// Vibration has its own flag, and it too follows only a start or a stop.
				if (config.enabled) {
					TimerData.vibrate();
				}
			}
		}
	}

	/** The face shows the source, or the time again when it already shows it. */
	private static void switchTimeSource(TimeSource source) {
		BoolPref mode = TimeStarterApp.appState.activityTracker.faceDisplayMode;
		// E.g. while Sunrise is shown, TimeToSunrise goes back to Time, while TimeToSunset shows
		// Sunset.
		mode.setValue(mode.getValue() == source ? TimeSource.Time : source);
	}

	private static void showIndicator(int step) {
		List faces = TimeStarterApp.instance.getIndicators();
		// With no indicators there is nothing to move to.
		if (faces == null || faces.isEmpty()) {
			return;
		}
		// A negative position counts as the first indicator.
		int position = Math.max(ActivityRouter.findPosition(null, faces), 0);
		TimeStarterApp.appState.activityTracker.currentIndicator.setValue(
				faces.get(Math.floorMod(position + step, faces.size())));
	}

	/** Whether the optional layers of the face are shown. */
	public static final class OverlayState {
		/**
		 * False by default, so the optional layers stay hidden until toggled; isIdle reports the
		 * opposite.
		 */
		boolean shown;

		public boolean isIdle() {
			return !shown;
		}
	}
}
