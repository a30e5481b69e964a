/*
 * Hosts a full-screen panel whose taps, flings and Menu/Back keys either open another panel or
 * close this one. startPanel leaves the active Value in a static field and starts the activity
 * matching the panel's layout; setupContent takes that value, resolves the PanelConfig from the
 * intent extra, and builds the root layout from populateLayout plus the panel's widgets. Touches
 * reach a TouchGestureDetector on the main thread, and its listener routes taps to showPanel and
 * flings to onGestureStateChanged. Icon observers and icon updates registered by subclasses are
 * attached or refreshed in onResume and detached in onPause. performAction toggles system
 * switches, some of them through root shell commands, or dispatches other actions.
 */
package app.timer.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.export.Equality;
import app.complication.model.Action;
import app.complication.model.ActionType;
import app.complication.model.BlankSetting;
import app.complication.model.ComplicationSetting;
import app.complication.model.HardwareKey;
import app.complication.model.IntKey;
import app.complication.model.KeyAction;
import app.complication.model.LabelIcon;
import app.complication.model.PanelConfig;
import app.complication.model.PanelLayout;
import app.complication.model.PrefixedString;
import app.complication.model.ShapeStyle;
import app.complication.model.TimerConfig;
import app.complication.model.Value;
import app.complication.model.ValueAction;
import app.complication.model.WidgetData;
import app.timestarter.ActivityRouter;
import app.timestarter.main.OverlayController;
import app.timestarter.main.ResumeAware;
import app.timestarter.main.ShellTask;
import app.timestarter.TimeStarterApp;
import app.sensor.state.HrsConnectionState;
import ru.rallerel.shell.ExecResult;
import ru.rallerel.shell.ShellUtils;
import ru.rallerel.c.ui.MessageDialog;
import ru.rallerel.c.ui.gesture.PlayerState;
import ru.rallerel.c.ui.gesture.PlaybackInfo;
import ru.rallerel.c.ui.gesture.PlayerListenerIface;
import ru.rallerel.c.ui.gesture.TouchGestureDetector;

/**
 * Subclasses supply the content through populateLayout and report scroll limits through
 * isScrollable.
 */
public abstract class PanelActivity extends BaseActivity implements ResumeAware {

	/**
	 * Set in setupContent from the intent extra; its keyHandled flag decides whether keys, taps
	 * and flings may open a panel.
	 */
	protected PanelConfig panel;
    /**
     * The Value that opened this activity, or null. Its class (KeyAction, PrefixedString or
     * ComplicationSetting) decides which key or gesture closes the activity.
     */
    protected Value activePanel;

    /**
     * Filled by MainController.show in addPanelItems and handed back to MainController.hide in
     * onPause.
     */
    private List layoutItems = new ArrayList();
	/**
	 * ObserverEntry pairs from registerIconObserver; their listeners are attached only while the
	 * activity is resumed.
	 */
	private List observers = new ArrayList();

	/**
	 * IconUpdate pairs whose image is set again from getIconResource on every resume.
	 */
	private List imageUpdates = new ArrayList();

	/**
	 * Set by onActionClicked so that the showPanel call produced by the same tap is dropped once.
	 */
	private boolean suppressNextUpdate;
    protected TouchGestureDetector touchController;
    protected RelativeLayout rootLayout;
	private boolean resumed;
	private OverlayController overlayController;

    /**
     * Passes the active value from startPanel to the next setupContent; it is cleared once read,
     * so later activities do not inherit it.
     */
    private static Value pendingPanel;
	/**
	 * Returned by resolvePanel when the intent has no panel id; setupContent clears it after
	 * resolving.
	 */
	protected static PanelConfig fallbackPanel;

	/**
	 * pendingPanel is set before the branch, so the List route through PanelActivity2 also
	 * receives it.
	 */
	public static void startPanel(final int panelResId, final Value activePanel, final boolean newTask, final Context context) {
		pendingPanel = activePanel;
		final PanelConfig layoutType = PanelConfig.findPanel(panelResId, true);
		if (layoutType.panelType == PanelLayout.List) {
			PanelActivity2.startPanel(panelResId, newTask, context);
			return;
		}
    	// A Standard layout opens MonitorActivity, and any other layout that is not List opens
    	// IconEditActivity.
    	final Intent intent = layoutType.panelType == PanelLayout.Standard
    			? new Intent(context, MonitorActivity.class)
    			: new Intent(context, IconEditActivity.class);
    	// Android needs this flag when the context is not an Activity.
    	if (newTask)
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolvePanel reads this extra back in the started activity.
        context.startActivity(intent.putExtra("panelIdExtraName", panelResId));
    }

    @Override
    protected final void setupContent() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A false result ends setup here, leaving panel, rootLayout and both controllers unset.
		if (!MessageDialog.tryFullscreen(this))
			return;

		// The value is read once and cleared, so it belongs only to this activity.
		activePanel = pendingPanel;
		pendingPanel = null;
		panel = resolvePanel(true);
		fallbackPanel = null;
		if (panel == null)
			return;

		loadBackground(panel.color, panel.backgroundName);

		overlayController = new OverlayController(this);
		initTouchController();

		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// The subclass content is built before the panel's widgets are added to rootLayout.
		populateLayout();
        addPanelItems(rootLayout);

        rootLayout.setClickable(true);
        rootLayout.setOnLongClickListener(new PanelLongClick(this));
    }

    protected abstract void populateLayout();

    /**
     * Does nothing when there is no panel or the panel has no widgets. onResume calls it again
     * after onPause has hidden the widgets.
     */
    private void addPanelItems(RelativeLayout layout) {
		if (panel == null)
			return;
		final List items = WidgetData.loadPanelWidgets(panel.id);
        if (items == null || items.size() == 0)
        	return;
		MainController.show(items, this, 1, layoutItems, layout);
    }

    protected final PanelConfig resolvePanel(final boolean allowFallback) {
		// -1 is the default when the extra is absent, as when the activity is started without
		// startPanel.
		final int panelId = getIntent().getIntExtra("panelIdExtraName", -1);
		if (panelId == -1)
			return fallbackPanel;
		return PanelConfig.findPanel(panelId, allowFallback);
    }

    /**
     * Maps a switch action to the drawable for the current system state. It returns 0 when the
     * hardware service is missing or the type has no status icon, and callers leave the image
     * unchanged on 0.
     */
    protected final int getIconResource(final Action settings) {
        switch (settings.type) {
        case BluetoothSwitch:
			final BluetoothAdapter bluetoothAdapter = Equality.getBluetoothAdapter(this);
			if (bluetoothAdapter == null)
				return 0;
			return bluetoothAdapter.isEnabled()
                ? R.drawable.status_bluetooth_enabled
                : R.drawable.status_bluetooth_disabled;
        case WifiSwitch:
			final WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
			if (wifiManager == null)	// no wi-fi support in hw
				return 0;
	        return wifiManager.isWifiEnabled()
                    ? R.drawable.status_wifi_enabled
                    : R.drawable.status_wifi_disabled;
        case GPSSwitch:
        	final LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null)
				return 0;
			final LocationProvider locationProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
			// A missing GPS provider also shows a toast, besides returning 0.
			if (locationProvider == null) {
				Toast.makeText(this, R.string.internal_inconsitency, Toast.LENGTH_SHORT).show();
				return 0;
			}
			return locationManager.isProviderEnabled(locationProvider.getName())
				? R.drawable.status_gps_enabled
				: R.drawable.status_gps_disabled;
        case MobileDataSwitch:
			return Equality.isMobileDataEnabled(this)
					? R.drawable.status_mobiledata_enabled
					: R.drawable.status_mobiledata_disabled;
        case AirplaneSwitch:
			return Equality.isAirplaneModeOn(this, null)
					? R.drawable.status_airplane_enabled
					: R.drawable.status_airplane_disabled;
		case HrsConnectAndShow:
		case HrsAdapterOnConnectAndShow:
			if (Equality.getBluetoothAdapter(this) == null)
				return 0;	// no BT support in hw
			// The icon comes from the current heart-rate sensor connection state.
			return ((HrsConnectionState)TimeStarterApp.appState.sensorGroup.bhrsDevice.connection.getValue()).iconRes;
		default:
			return 0;
		}
	}

    /**
     * The image is refreshed only in onResume, not when this method is called.
     */
    protected final void registerIconUpdate(final Action settings, final ImageView imageView) {
		imageUpdates.add(new IconUpdate(settings, imageView));
	}

    /**
     * Only the two heart-rate types register anything. Each registers two entries, one for the
     * Bluetooth state and one for the sensor connection, and each entry gets its own
     * ServiceImageRefresh. Listeners are attached in onResume.
     */
    protected final void registerIconObserver(final Action settings, final ImageView imageView, final Resources res) {
        switch (settings.type) {
        case HrsConnectAndShow:
        case HrsAdapterOnConnectAndShow:
			observers.add(new ObserverEntry(TimeStarterApp.appState.systemData.mobileTraffic.bluetoothState,
					new ServiceImageRefresh(this, imageView, res)));
			observers.add(new ObserverEntry(TimeStarterApp.appState.sensorGroup.bhrsDevice.connection,
					new ServiceImageRefresh(this, imageView, res)));
			break;
		}
	}

    @Override
    protected void onPause() {
		// Listeners are removed but the entries stay in the list, so onResume can attach them
		// again.
		for (final Object observer : this.observers) {
			final ObserverEntry entry = (ObserverEntry)observer;
			entry.source.removeListener(entry.listener);
		}
		resumed = false;


		// The detector is stopped and nulled so that dispatchTouchEvent stops forwarding touches;
		// onResume creates a new one.
		if (touchController != null)
			touchController.stop();
        touchController = null;
		if (overlayController != null)
			overlayController.close();
        MainController.hide(layoutItems, this);

		super.onPause();
    }

    @Override
    protected void onResume() {
		super.onResume();

        // Recreates what onPause tore down: the panel widgets and the touch controller.
        addPanelItems(rootLayout);
        initTouchController();
		if (overlayController != null)
			overlayController.dismiss(false);

		for (final Object observer : this.observers) {
			final ObserverEntry entry = (ObserverEntry)observer;
			entry.source.addListener(entry.listener);
		}
		// Switch states may have changed while the activity was paused, so every registered icon
		// is re-read.
		for (final Object update : this.imageUpdates) {
			final IconUpdate imageViewInfo = (IconUpdate)update;
			final int resource = getIconResource(imageViewInfo.action);
			if (resource != 0)
				imageViewInfo.view.setImageResource(resource);
		}

		resumed = true;
		// Drops any leftover back-press flag, so the next gesture is handled normally.
		exitRequested = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Immersive mode is entered only on API 16 and above, and onStop leaves it under the same
		// check.
		if (Build.VERSION.SDK_INT >= 16)
			ImmersiveMode.enter(this);
	}
	@Override
	protected void onStop() {
		if (Build.VERSION.SDK_INT >= 16)
			ImmersiveMode.exit(this);
		super.onStop();
	}

	@Override
    public final boolean isPanelResumed() {
		return resumed;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
		// The event is handled later on the main thread, so TouchDispatch checks the controller
		// again in case onPause has nulled it.
		if (touchController != null)
			TimeStarterApp.instance.runOnMainThread(new TouchDispatch(this, ev));

        // Every touch dismisses the overlay, and the event still reaches the normal view dispatch.
        if (overlayController != null)
            overlayController.dismiss(false);

		return super.dispatchTouchEvent(ev);
    }

    @Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// Only the Menu key is handled here. If the active panel was opened by the Menu key, Menu
		// closes it; an active KeyAction for another key swallows Menu. With no KeyAction active
		// and keyHandled set, Menu opens the Menu key action.
		switch (keyCode) {
		default:
			return super.onKeyUp(keyCode, event);
		case KeyEvent.KEYCODE_MENU:
			if (activePanel instanceof KeyAction) {
				if (((KeyAction)activePanel).key == HardwareKey.Menu) {
					closePanel();
					return true;
				}
				return false;
			} else if (panel.keyHandled) {
		        openPanel(new KeyAction(HardwareKey.Menu));
				return false;
			} else {
				return false;
			}
		}
    }

	/**
	 * Set by a back press that finishes the activity; onGestureStateChanged then ignores one
	 * gesture call.
	 */
	private boolean exitRequested;
	@Override
	public void onBackPressed() {
        // With keyHandled, Back opens the Back key action instead of finishing.
        if (panel.keyHandled) {
			openPanel(new KeyAction(HardwareKey.Back));
            return;
        }

		exitRequested = true;

		finish();
	}

    /**
     * Builds TimerConfig from the current settings on each call, so a resume picks up changed
     * timer settings.
     */
    private void initTouchController() {
		final TimerConfig timerConfig = new TimerConfig(TimeStarterApp.instance.settings.getTimerSettings());

		touchController = new TouchGestureDetector(
			timerConfig.fadeDuration,
			timerConfig.width,
            timerConfig.height,
			timerConfig.padding,
			timerConfig.scale,
			new PanelTimerListener(this),
			this);
    }

	/** Opens the panel for a tap when none is active, or closes the active one on a matching tap. */
	protected final void showPanel(final int panelResId, final boolean blank, final int x, final int y) {
		// One-shot skip after onActionClicked.
		if (suppressNextUpdate) {
			suppressNextUpdate = false;
			return;
		}

		// With no active panel, a long press builds a BlankSetting and any other tap builds an
		// IntKey of the tap count. For example, a double tap gives IntKey(2).
		if (activePanel == null) {
			final PrefixedString settings = blank
					? new BlankSetting()
					: new IntKey(panelResId);
			// In quadrant mode, the prefix records which screen quadrant the tap fell in, computed
			// from the display metrics.
			if (TimeStarterApp.instance.settings.isQuadrantMode()) {
				final WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
				final DisplayMetrics metrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(metrics);
				settings.prefix = getScreenQuadrant(x, y, isDarkTheme(), metrics);
			}
			if (panel.keyHandled) {
				openPanel(settings);
			}
		} else if (activePanel instanceof PrefixedString) {
			final PrefixedString prefixedString = (PrefixedString)activePanel;
			// An IntKey panel ignores long presses, and a blank panel ignores plain taps. A blank
			// panel closes on any long press; an IntKey panel closes only on the same tap count,
			// so a panel opened by a double tap ignores single taps.
			if ((prefixedString instanceof IntKey && blank) || (prefixedString instanceof BlankSetting && !blank))
				return;
			if (prefixedString instanceof BlankSetting)
				closePanel();
			else if (((IntKey)prefixedString).value == panelResId)
				closePanel();
		}
	}

	/**
	 * The first call after a back press is ignored. If there is no active panel and keyHandled is
	 * set, a ComplicationSetting built from the gesture is opened. An active ComplicationSetting
	 * is closed by a gesture that reverses it: the state must equal the stored type, and item1
	 * must differ from firstSource. A differing item2 closes it only when the content cannot
	 * scroll that way, or on API below 14.
	 */
	protected final void onGestureStateChanged(final PlayerState state, final PlaybackInfo item1, final PlaybackInfo item2) {
		if (exitRequested) {
			exitRequested = false;
			return;
		}
		if (activePanel instanceof ComplicationSetting) {
			final ComplicationSetting settings = (ComplicationSetting)activePanel;
			// With a null state, the panel closes only if it was opened with a null type and
			// neither source matches.
			if (state == null) {
				if (settings.type != null)
					return;
				if (settings.firstSource == item1 || settings.secondSource == item2)
					return;
				closePanel();
				return;
			}
			if (state != settings.type)
				return;
			if (item1 != null && settings.firstSource != null && item1 != settings.firstSource) {
				closePanel();
				return;
			}
			if (item2 != null && settings.secondSource != null && item2 != settings.secondSource
					&& ((item2 == PlaybackInfo.Max && (Build.VERSION.SDK_INT < 14 || !isScrollable(+1)))
					|| (item2 == PlaybackInfo.Min && (Build.VERSION.SDK_INT < 14 || !isScrollable(-1))))) {
				closePanel();
				return;
			}
		} else if (activePanel == null && panel.keyHandled) {
			openPanel(new ComplicationSetting(state, item1, item2));
		}
	}

	/**
	 * whichWay is +1 for a Max fling and -1 for a Min fling.
	 */
	protected abstract boolean isScrollable(int whichWay);

	/**
	 * A failing resolveAction shows a toast and stops. A null action hands the value to
	 * ActivityRouter, and any other action goes to MainController.dispatch.
	 */
	private void openPanel(final Value settings) {
		ValueAction action = null;
		try {
			action = TimeStarterApp.instance.resolveAction(settings);
		} catch (Exception ex) {
			Toast.makeText(this, R.string.action_failed, Toast.LENGTH_SHORT).show();
			return;
		}
        if (action == null) {
			ActivityRouter.route(settings, this);
			return;
		}

		MainController.dispatch(settings, action, this, null, null, null);

	}

    /**
     * finish runs first. The ComplicationSetting is then flipped in place before release. With a
     * null type both sources flip: Max becomes Min, and Min or null becomes Max. Otherwise only
     * firstSource flips if it is set, or else secondSource.
     */
    private void closePanel() {
		finish();
		if (activePanel instanceof ComplicationSetting) {
			final ComplicationSetting complicationSettings = (ComplicationSetting) activePanel;
			if (complicationSettings.type == null) {
				// inverse both values
				complicationSettings.firstSource = complicationSettings.firstSource == PlaybackInfo.Max
					? PlaybackInfo.Min
					: PlaybackInfo.Max;
				complicationSettings.secondSource = complicationSettings.secondSource == PlaybackInfo.Max
					? PlaybackInfo.Min
					: PlaybackInfo.Max;
			} else if (complicationSettings.firstSource != null) {
				complicationSettings.firstSource = complicationSettings.firstSource == PlaybackInfo.Max
					? PlaybackInfo.Min
					: PlaybackInfo.Max;
			} else if (complicationSettings.secondSource != null) {
				complicationSettings.secondSource = complicationSettings.secondSource == PlaybackInfo.Max
					? PlaybackInfo.Min
					: PlaybackInfo.Max;
			}
		}
		// The router receives the flipped setting, and activePanel is cleared afterwards.
		ActivityRouter.release(activePanel, this);
		activePanel = null;
    }

    /**
     * True when there is no panel, or when the panel handles neither gestures nor keys.
     */
    public final boolean isIdle() {
		if (panel == null)
			return true;
		return !panel.gestureHandled && !panel.keyHandled;
    }

    public void onActionClicked(final Action action, final View caption, final ImageView imageView) {
		// skip the next showPanel call triggered by the same click
		suppressNextUpdate = true;

		performAction(action, caption, imageView, panel, this);
    }

	/**
	 * The caption bounces even when the action is null. Bluetooth and Wi-Fi toggle directly, with
	 * a spinner. GPS, mobile data and airplane mode run shell commands and do nothing unless root
	 * use is enabled in settings. Every other action is dispatched.
	 */
	public static void performAction(final Action action, final View caption, final ImageView imageView, final PanelConfig panel, final Activity activity) {
		bounceView(caption);

        final Resources res;

		if (action == null)
            return;
		res = activity.getResources();

		final boolean enabled = TimeStarterApp.instance.settings.isUseRoot();
        boolean captionRefresh = false;
        switch (action.type) {
        case BluetoothSwitch:
			final BluetoothAdapter bluetoothAdapter = Equality.getBluetoothAdapter(activity);
			if (bluetoothAdapter == null)
				return;
            // The target icon is the opposite of the current state. For example, Bluetooth that is
            // on shows the disabled icon once it turns off.
            final Drawable iconTarget = bluetoothAdapter.isEnabled()
                    ? getDrawableCompat(res, R.drawable.status_bluetooth_disabled)
                    : getDrawableCompat(res, R.drawable.status_bluetooth_enabled);
            // The spinner and the broadcast listener are set up before toggling, so the
            // state-change broadcast is not missed.
            startProgressAction(BluetoothAdapter.ACTION_STATE_CHANGED, imageView, iconTarget, activity);

			if (bluetoothAdapter.isEnabled())
				bluetoothAdapter.disable();
			else
				bluetoothAdapter.enable();
			return;
        case WifiSwitch:
			final WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager == null)	// no wi-fi support in hw
				return;
			final Drawable iconTargetWifi = wifiManager.isWifiEnabled()
                    ? getDrawableCompat(res, R.drawable.status_wifi_disabled)
                    : getDrawableCompat(res, R.drawable.status_wifi_enabled);
			startProgressAction(WifiManager.WIFI_STATE_CHANGED_ACTION, imageView, iconTargetWifi, activity);

			if (wifiManager.isWifiEnabled())
				wifiManager.setWifiEnabled(false);
			else
				wifiManager.setWifiEnabled(true);
			return;
        case GPSSwitch:
			if (!enabled)
				return;
			final LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null)
				return;
			final LocationProvider locationProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
			if (locationProvider == null) {
				Toast.makeText(activity, R.string.internal_inconsitency, Toast.LENGTH_SHORT).show();
				return;
			}
			final boolean isProviderEnabled = locationManager.isProviderEnabled(locationProvider.getName());
			final Drawable iconTargetGps = locationManager.isProviderEnabled(locationProvider.getName())
					? getDrawableCompat(res, R.drawable.status_gps_disabled)
					: getDrawableCompat(res, R.drawable.status_gps_enabled);
			// Writing an empty value turns GPS off, and writing the gps provider name turns it on.
			final ExecResult execResultGps = ShellUtils.exec2("settings put secure location_providers_allowed "
							+ (isProviderEnabled ? "''" : LocationManager.GPS_PROVIDER),
					true);
			// The icon is set at once from the exit code, with no spinner.
			if (execResultGps.exitCode != 0)	// command failed
				Toast.makeText(activity, R.string.executeStatusError, Toast.LENGTH_SHORT).show();
			else if (imageView != null)
				imageView.setImageDrawable(iconTargetGps);
			return;
        case MobileDataSwitch:
			if (!enabled)
				return;
			final boolean isMobileDataEnabled = Equality.isMobileDataEnabled(activity);
			final Drawable iconTargetMcd = Equality.isMobileDataEnabled(activity)
					? getDrawableCompat(res, R.drawable.status_mobiledata_disabled)
					: getDrawableCompat(res, R.drawable.status_mobiledata_enabled);
			final ExecResult execResultMcd = ShellUtils.exec2("svc data "
							+ (isMobileDataEnabled ? "disable" : "enable"),
					true);
			if (execResultMcd.exitCode != 0)	// command failed
				Toast.makeText(activity, R.string.executeStatusError, Toast.LENGTH_SHORT).show();
			else if (imageView != null)
				imageView.setImageDrawable(iconTargetMcd);
			return;
		case AirplaneSwitch:
			if (!enabled)
				return;
			final boolean isAirplaneEnabled = Equality.isAirplaneModeOn(activity, null);
			// Sets the global flag to the opposite value and then broadcasts the change. For
			// example, if airplane mode is on, the commands write 0 and send state false.
			final String[] commands = new String[]{
				"settings put global airplane_mode_on " + (isAirplaneEnabled ? "0" : "1"),
				"am broadcast -a " + Intent.ACTION_AIRPLANE_MODE_CHANGED + " --ez state " + (!isAirplaneEnabled)
			};
			final Drawable iconTargetAP = Equality.isAirplaneModeOn(activity, null)
				? getDrawableCompat(res, R.drawable.status_airplane_disabled)
				: getDrawableCompat(res, R.drawable.status_airplane_enabled);
			// A non-null result from runCommands is treated as failure.
			if (ShellUtils.runCommands(commands, true, System.out, System.err) != null)	// command failed
				Toast.makeText(activity, R.string.executeStatusError, Toast.LENGTH_SHORT).show();
			else if (imageView != null)
				imageView.setImageDrawable(iconTargetAP);
			return;
        case TimeToTimer:
		case TimerStartStop:
			// Timer captions are refreshed only when the panel's sizeType is not None.
			captionRefresh = panel != null && panel.sizeType != ShapeStyle.None;
			break;
        default:
			break;
		}
		// ActionPanel opens a new window keyed by an empty IntKey; other actions are dispatched
		// with no settings value.
		if (action.type == ActionType.ActionPanel)	// new window
			ActivityRouter.launch(new ValueAction(new IntKey(), action.type, action.value), activity);
		else
			MainController.dispatch(null, new ValueAction(null, action.type, action.value), activity, null, null, null);

		// The label is resolved after the dispatch call and written back into the caption.
		if (captionRefresh) {
			final LabelIcon labelIcon = PickerActivity.resolveItemDisplay(
				new ValueAction(null, action.type, action.value), null, activity);
			if (labelIcon != null)
				ItemViewBuilder.setCaptionText(caption, ItemViewBuilder.resolveLabel(action, labelIcon.text, res));
		}
	}

	/**
	 * Does nothing without an image view. Otherwise a spinner replaces the image, and ShellTask
	 * watches for the given broadcast with a callback that holds both views and the target icon.
	 */
	private static void startProgressAction(final String broadcastFilter, final ImageView imageView, final Drawable iconTarget, final Activity activity) {
		if (imageView == null)	// no cell: a gesture or key of the main screen
			return;
		final ProgressBar progressBar = new ProgressBar(activity);
		progressBar.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
		progressBar.setIndeterminate(true);
		swapView(imageView, progressBar);

        final ProgressResultCallback listener = new ProgressResultCallback(progressBar, imageView, iconTarget, activity);
		new ShellTask(broadcastFilter, listener, activity);
	}

    /**
     * The new view takes the old one's layout params and child index, so it keeps its place in the
     * parent. If oldView is not among the children, nothing is swapped.
     */
    private static void swapView(final View oldView, final View newView) {
        final ViewGroup parent = (ViewGroup)oldView.getParent();
        newView.setLayoutParams(oldView.getLayoutParams());
        for (int i = 0; i < parent.getChildCount(); ++i) {
            final View child = parent.getChildAt(i);
            if (child == oldView) {
                parent.removeViewAt(i);
                parent.addView(newView, i);
                return;
            }
        }
    }

	/** Hands a touch of the panel to its gesture detector on the main thread. */
	static final class TouchDispatch implements Runnable {
		private final PanelActivity host;
		private final MotionEvent event;

		TouchDispatch(PanelActivity host, MotionEvent event) {
			this.host = host;
			this.event = event;
		}

		@Override
		public void run() {
			// Checked again because onPause may have nulled the controller after the post.
			if (host.touchController != null)
				host.touchController.onTouchEvent(event);
		}
	}

	/** Taps and flings on a panel: they open a panel, or close the one that the same gesture opened. */
	static final class PanelTimerListener implements PlayerListenerIface {
		private final PanelActivity host;

		PanelTimerListener(PanelActivity host) {
			this.host = host;
		}

		@Override
		public void onTap(int tapCnt, boolean longPress, int x, int y) {
			// The tap count becomes the panel key and a long press selects the blank panel.
			host.showPanel(tapCnt, longPress, x, y);
		}

		@Override
		public void onFling(PlayerState axis, PlaybackInfo x, PlaybackInfo y) {
			// The fling axis is passed as the gesture state, with its two end values as the
			// sources.
			host.onGestureStateChanged(axis, x, y);
		}
	}
}
