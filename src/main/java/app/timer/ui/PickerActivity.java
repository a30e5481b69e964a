/*
 * Builds a screen of nine cells in a three-by-three grid: eight edge and corner zones plus a
 * centre cell, with each zone showing the label and icon of the action currently bound to it.
 * setupContent creates the rows through addRow2 and the cells through addItem. addItem turns each
 * zone drawable id into a ComplicationSetting with ruleForIcon, resolves the saved action through
 * TimeStarterApp and renders it with resolveItemDisplay. When a picker returns, onActivityResult
 * uses the static pendingDrawableId and the layoutsById map to find the tapped cell, then saves
 * the new action and redraws that cell. hasRequiredSettings can veto a change with a dialog.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.complication.model.ActionType;
import app.complication.model.BlankSetting;
import app.complication.model.ComplicationSetting;
import app.complication.model.ConfigFlags;
import app.complication.model.IntKey;
import app.complication.model.KeyAction;
import app.complication.model.LabelIcon;
import app.complication.model.PanelConfig;
import app.complication.model.Value;
import app.complication.model.ValueAction;
import app.face.render.BrightnessController;
import app.face.render.LevelKey;
import app.face.render.StreamVolumeControl;
import app.timestarter.TimeStarterApp;
import ru.rallerel.c.ui.MessageDialog;
import ru.rallerel.c.ui.gesture.PlaybackInfo;
import ru.rallerel.c.ui.gesture.PlayerState;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickerActivity extends BaseActivity {
	/**
	 * Maps each zone drawable id (boxed Integer) to its cell frame, so onActivityResult can find
	 * the cell to redraw after a picker returns.
	 */
	private Map layoutsById = new HashMap();
	/**
	 * True when the caller passed isStartedForResultExtraName, which startForResult sets; it is
	 * read in setupContent.
	 */
	boolean startedForResult;
	/**
	 * Drawable id of the zone whose action is being picked. onActivityResult reads it to choose
	 * the rule and the cell, so it must be set before the picker is launched.
	 */
	static int pendingDrawableId;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, PickerActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Marks the intent so setupContent sets startedForResult; the caller receives the result
	 * through its own onActivityResult.
	 */
	public static void startForResult(int requestCode, Activity activity) {
		Intent intent = new Intent(activity, PickerActivity.class);
		intent.putExtra("isStartedForResultExtraName", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * A nonzero drawableIdExtraName means a grid zone was chosen, and it is returned as that
	 * zone's rule. An id outside the eight zones, such as the centre cell, makes ruleForIcon
	 * return null. With no id (0), the result is read as a gesture instead.
	 */
	public static Value getPickedDrawable(Intent intent) {
		int drawableId = intent.getIntExtra("drawableIdExtraName", 0);
		if (drawableId != 0) {
			return ruleForIcon(drawableId);
		} else {
			return GestureListActivity.getGestureFromIntent(intent);
		}
	}

	@Override
	protected final void setupContent() {
		startedForResult = getIntent().getBooleanExtra("isStartedForResultExtraName", false);

		LinearLayout contentHolder = new LinearLayout(this);
		LinearLayout rootHolder = new LinearLayout(this);
		ScrollView scrollView = new ScrollView(this);

		rootHolder.setOrientation(LinearLayout.VERTICAL);
		// Both holders fill the parent, so the weighted rows below can share the full height.
		rootHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		contentHolder.setOrientation(LinearLayout.VERTICAL);
		contentHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// Each row and each cell gets weight 1, so the three rows split the height equally and the
		// three cells in a row split the width equally.
		LinearLayout threeToThree1 = addRow2(contentHolder);
		addItem(threeToThree1, R.drawable.zone_top_left);
		addItem(threeToThree1, R.drawable.zone_top);
		addItem(threeToThree1, R.drawable.zone_top_right);

		LinearLayout threeToThree2 = addRow2(contentHolder);
		addItem(threeToThree2, R.drawable.zone_left);
		addItem(threeToThree2, R.drawable.zone_center);
		addItem(threeToThree2, R.drawable.zone_right);

		LinearLayout threeToThree3 = addRow2(contentHolder);
		addItem(threeToThree3, R.drawable.zone_bottom_left);
		addItem(threeToThree3, R.drawable.zone_bottom);
		addItem(threeToThree3, R.drawable.zone_bottom_right);

		applyEdgeMargins(new View[] { threeToThree1, threeToThree2, threeToThree3 }, false, this);

		// Stretches the content to the viewport height, so the weighted rows fill the screen
		// instead of collapsing to their wrapped size.
		scrollView.setFillViewport(true);
		// In the dark theme the content gets 10-pixel side margins and an extra vertical holder;
		// otherwise it goes straight into the scroll view.
		if (isDarkTheme()) {
			((LinearLayout.LayoutParams) contentHolder.getLayoutParams()).setMargins(10, 0, 10, 0);
			rootHolder.addView(contentHolder);
			scrollView.addView(rootHolder);
		} else {
			scrollView.addView(contentHolder);
		}

		setContentView(scrollView);
	}

	/**
	 * Creates one horizontal row with weight 1 and appends it to contentHolder, so row order
	 * follows call order (top, middle, bottom).
	 */
	private LinearLayout addRow2(LinearLayout contentHolder) {
		LinearLayout threeToThreeFrame = new LinearLayout(this);
		threeToThreeFrame.setOrientation(LinearLayout.HORIZONTAL);
		threeToThreeFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		((LinearLayout.LayoutParams) threeToThreeFrame.getLayoutParams()).weight = 1;
		contentHolder.addView(threeToThreeFrame);
		return threeToThreeFrame;
	}

	/**
	 * Builds one clickable cell: an image with id 1 above a text with id 2. onActivityResult
	 * relies on these ids to find the views with findViewById.
	 */
	private void addItem(LinearLayout threeToThreeFrame, int drawableId) {
		LinearLayout itemFrame = new LinearLayout(this);
		itemFrame.setOrientation(LinearLayout.VERTICAL);
		itemFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		((LinearLayout.LayoutParams) itemFrame.getLayoutParams()).weight = 1;
		itemFrame.setGravity(Gravity.CENTER);
		ImageView itemImageView = new ImageView(this);
		itemImageView.setId(1);
		itemImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView itemTextView = new TextView(this);
		itemTextView.setId(2);
		itemTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The centre cell maps to no zone rule, so it shows the fixed gesture text and its own
		// drawable instead of a resolved action.
		if (drawableId != R.drawable.zone_center) {
			ComplicationSetting rule = ruleForIcon(drawableId);
			ValueAction resolvedItem = TimeStarterApp.instance.resolveAction(rule);
			LabelIcon display = resolveItemDisplay(resolvedItem, rule, this);
			display.applyToText(itemTextView);
			display.applyToImage(itemImageView);
		} else {
			itemImageView.setImageResource(drawableId);
			itemTextView.setText(R.string.picker_gesture_text);
		}
		// Registered before the click listener is attached, so a result for this zone can always
		// find its frame.
		layoutsById.put(drawableId, itemFrame);
		itemTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		((LinearLayout.LayoutParams) itemTextView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
		itemFrame.addView(itemImageView);
		itemFrame.addView(itemTextView);
		threeToThreeFrame.addView(itemFrame);
		// One listener is shared by the frame and both children, so a tap anywhere on the cell has
		// the same effect.
		ZoneClickListener listener = new ZoneClickListener(this, itemFrame, drawableId);
		itemFrame.setOnClickListener(listener);
		itemImageView.setOnClickListener(listener);
		itemTextView.setOnClickListener(listener);
		applySunkenBackground(itemFrame);
	}

	/**
	 * Chooses a label and icon for an action by its type. Types whose lookups fail, such as a
	 * missing package or an unparsable panel id, fall back to the "no action" text with the zone
	 * icon. A SwitchDpi value that cannot be parsed, a PlaySound with no label, and types without
	 * a branch drop to the generic type title and icon at the end.
	 */
	public static LabelIcon resolveItemDisplay(ValueAction action, ComplicationSetting rule, Context context) {	
		if (action == null) {
			return fallbackDisplay(rule, context);
		}
		
		// Lets callers pass a null rule when the action itself carries its zone in value2; the
		// rule is needed only for the fallback icon.
		if (rule == null && action.value2 instanceof ComplicationSetting) {
			rule = (ComplicationSetting) action.value2;
		}
		
		PackageManager packageManager = context.getPackageManager();
		Resources resources = context.getResources();

		if (action.type == ActionType.Application || action.type == ActionType.DefaultLauncher) {
			// A DefaultLauncher with no stored value shows the current launcher found by
			// findLauncherInfo, instead of looking up a package.
			if (action.type == ActionType.DefaultLauncher && action.value == null) {
				ResolveInfo resolveInfo = findLauncherInfo(packageManager);
				Drawable icon = resolveInfo.activityInfo.applicationInfo.loadIcon(packageManager);
				return new LabelIcon(context.getResources().getString(R.string.picker_default_launcher), icon);
			}

			String packageName = InstalledAppsActivity.packageNameOf(action.value);
			PackageInfo packageInfo;
			try {
				packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				Log.i("TimeStarterLog", "For name " + action.value + " - " + e.toString());
				return fallbackDisplay(rule, context);
			}
			
			// The package lookup succeeded, so the application's own label and icon are shown.
			String title = new StringBuilder("").append(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString()).toString();
			return new LabelIcon(title, packageInfo.applicationInfo.loadIcon(packageManager));
		} else if (action.type == ActionType.StarterSubSettings) {
			// A null result from MainSettingsActivity means the stored key is not recognised, so
			// the fallback is shown.
			LabelIcon resolveItem = MainSettingsActivity.resolveItem(action.value, context);
			if (resolveItem == null) {
				return fallbackDisplay(rule, context);
			}
			return resolveItem;
		} else if (action.type == ActionType.SystemSubSettings) {
			Intent actionIntent;
			try {
				// action.value names a public static field of android.provider.Settings, read by
				// reflection to get an intent action string. A missing or inaccessible field lands
				// in the catch and falls back.
				Field declaredField = Settings.class.getField(action.value);
				String actionName = (String) declaredField.get(null);
				actionIntent = new Intent(actionName);
			} catch (Exception e) {
				Log.i("TimeStarterLog", "Problem obtaining field value, field name = " + action.value + ", problem - " + e);
				return fallbackDisplay(rule, context);
			}
			// Only the first matching activity is used, and only if its label is not blank;
			// otherwise the fallback is shown.
			List intentActivities = packageManager.queryIntentActivities(actionIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (intentActivities != null && intentActivities.size() > 0) {
				ResolveInfo resolveInfo = (ResolveInfo) intentActivities.get(0);
				String label = resolveInfo.loadLabel(packageManager).toString();
				Log.i("TimeStarterLog", "Sub-settings " + action.value + "[" + intentActivities.size() + "], label=" + label);
				if (label != null && !label.trim().equals("")) {
					return new LabelIcon(label, resolveInfo.loadIcon(packageManager));
				}
			}
			return fallbackDisplay(rule, context);
		} else if (action.type == ActionType.ApplicationPart) {
			// action.value encodes both a package and a class, which are split by
			// ActivityPickerActivity and used to build an explicit intent.
			String className = ActivityPickerActivity.classNameOf(action.value);
			String packageName = ActivityPickerActivity.packageNameOf(action.value);
			Intent intent = new Intent();
			intent.setClassName(packageName, className);
			List activityList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (activityList != null && activityList.size() > 0) {
				ResolveInfo info = (ResolveInfo) activityList.get(0);
				String label = info.loadLabel(packageManager).toString();
				if (label != null && !label.trim().equals("")) {
					return new LabelIcon(label, info.loadIcon(packageManager));
				}
			}
			return fallbackDisplay(rule, context);
		} else if (action.type == ActionType.ActionPanel) {
			int panelId;
			try {
				// The value must be an integer panel id; a malformed value, or an id PanelConfig
				// cannot find, falls back.
				panelId = Integer.parseInt(action.value);
			} catch (NumberFormatException e) {
				return fallbackDisplay(rule, context);
			}
			PanelConfig panel = PanelConfig.findPanel(panelId, false);
			if (panel == null) {
				return fallbackDisplay(rule, context);
			}
			// A stored image path takes precedence. If the path is set but the file does not
			// decode, the code skips pathId and uses the launcher icon. pathId is used only when
			// there is no path.
			if (panel.pathName != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(panel.pathName);
				if (bitmap != null) {
					return new LabelIcon(panel.name, new BitmapDrawable(context.getResources(), bitmap));
				}		
			} else if (panel.pathId != 0) {
				return new LabelIcon(panel.name, null, 0, panel.pathId);
			}
			return new LabelIcon(panel.name, null, 0, R.drawable.ic_launcher);
		} else if (action.type == ActionType.TimerStartStop) {
			// A null config shows the timer title with the stop icon.
			ActionConfig config = TimerActionActivity.parseActions(action.value);
			if (config == null) {
				return new LabelIcon(null, null, R.string.picker_timer_title, R.drawable.ic_holo_timer_stop_normal);
			}
			// The label is the settings name followed by ", " and each item's label. The icon
			// comes from the item with the highest ordinal: for items with ordinals 0 and 2, the
			// ordinal-2 item's icon wins.
			StringBuilder sb = new StringBuilder();
			if (config.settings != null) {
				sb.append(config.settings.name);
			}
			int maxOrdinal = -1;
			int designatedIconId = R.drawable.ic_holo_timer_stop_normal;
			for (ActionItem item : config.items) {
				sb.append(", ").append(resources.getString(item.labelRes));
				if (maxOrdinal < item.ordinal()) {
					maxOrdinal = item.ordinal();
					designatedIconId = item.iconRes;
				}
			}
			return new LabelIcon(sb.toString(), null, 0, designatedIconId);
		} else if (action.type == ActionType.ScreenOffManagement) {
			// The label is the target title and the first interval. A second interval is appended
			// unless parseSecondInterval returns -2.
			int interval = ActionChooserActivity.parseInterval(action.value);
			ScreenOffTarget target = ActionChooserActivity.parseTarget(action.value);
			StringBuilder sb = new StringBuilder().append(resources.getString(target.titleRes)).append(", ");
			sb.append(IntervalActivity.formatInterval(interval, resources));
			interval = ActionChooserActivity.parseSecondInterval(action.value);
			if (interval != -2) {
				sb.append(", ");
				sb.append(IntervalActivity.formatInterval(interval, resources));
			}
			return new LabelIcon(sb.toString(), null, 0, R.drawable.ic_holo_timer_stop);
		} else if (action.type == ActionType.BrightnessSingleLevel){
			// The level from LevelKey picks the icon, while the label comes from the controller.
			LevelKey levelKey = new LevelKey(action.value);
			BrightnessController controller = new BrightnessController();
			String label = controller.getLabel();
			int icon = BrightnessController.iconForBrightness(levelKey.major);
			return new LabelIcon(label, null, 0, icon);			
		} else if (action.type == ActionType.SoundSingleLevels){
			LevelKey levelKey = new LevelKey(action.value);
			// For sound, LevelKey's extra selects the stream whose control supplies the label.
			String streamKind = levelKey.extra;
			StreamVolumeControl controller = new StreamVolumeControl(streamKind);
			String label = controller.getLabel();
			int icon = StreamVolumeControl.iconForLevel(levelKey.major);
			return new LabelIcon(label, null, 0, icon);			
		} else if (action.type == ActionType.SwitchDpi){
			try {
				// valueOf throws for an unknown name; the empty catch sends that case to the
				// generic display at the end.
				DpiOption option = DpiOption.valueOf(action.value);
				return new LabelIcon(option.titleRes, option.icon);
			} catch (Exception e) {
			}
		} else if (action.type == ActionType.PlaySound){
			ConfigFlags configFlags = new ConfigFlags();
			// The deserialized label holds a sound URI. When it is null, this branch returns
			// nothing and the generic display is used.
			configFlags.deserialize(action.value);
			if (configFlags.label != null) {
				int iconId = ActionPickerActivity.getIconResId(action.type);
				// A Drawable is loaded only when the type has no icon resource id (0); otherwise
				// the id alone is used.
				Drawable icon = iconId == 0 ? ActionPickerActivity.getIcon(action.type, context) : null;
				Uri uri = Uri.parse(configFlags.label);
				// For file URIs the file name is shown. For any other URI the ringtone title is
				// used, falling back to the URI path when the title is null or blank.
				if ("file".equalsIgnoreCase(uri.getScheme())) {
					return new LabelIcon(new File(uri.getPath()).getName(), icon, 0, iconId);
				}
				String title = getRingtoneTitle(uri, TimeStarterApp.instance);
				if (title == null || title.trim().equals("")) {
					title = uri.getPath();
				}
				return new LabelIcon(title, icon, 0, iconId);
			}
		}
		

		// A NoAction carrying a zone rule shows that zone's icon; every other type uses its
		// registered icon id.
		int iconId = (action.type == ActionType.NoAction) && (action.value2 instanceof ComplicationSetting) ? iconForRule((ComplicationSetting) action.value2) : ActionPickerActivity.getIconResId(action.type);
		Drawable icon = iconId == 0 ? ActionPickerActivity.getIcon(action.type, context) : null;
		return new LabelIcon(null, icon, action.type.titleResId, iconId);
	}

	/**
	 * Shows the "no action" text with the zone's icon, or icon id 0 when there is no rule.
	 */
	private static LabelIcon fallbackDisplay(ComplicationSetting rule, Context context) {
		int iconId = rule == null ? 0: iconForRule(rule);
		return new LabelIcon(null, null, R.string.no_action_title, iconId);
	}

	/**
	 * Inverse of ruleForIcon. With no type it is a corner: a firstSource of Min means the left
	 * side and a secondSource of Min means the top. Horizontal rules use firstSource (Min is left)
	 * and all other types use secondSource (Min is top).
	 */
	private static int iconForRule(ComplicationSetting rule) {
		if (rule.type == null) {
			if (rule.firstSource == PlaybackInfo.Min) {
				return rule.secondSource == PlaybackInfo.Min ? R.drawable.zone_top_left : R.drawable.zone_bottom_left;
			} else {
				return rule.secondSource == PlaybackInfo.Min ? R.drawable.zone_top_right : R.drawable.zone_bottom_right;
			}
		} else if (rule.type == PlayerState.Horizontal) {
			return rule.firstSource == PlaybackInfo.Min ? R.drawable.zone_left : R.drawable.zone_right;
		} else {
			return rule.secondSource == PlaybackInfo.Min ? R.drawable.zone_top : R.drawable.zone_bottom;
		}
	}

	/**
	 * Returns null for any id outside the eight zones, including zone_center.
	 */
	private static ComplicationSetting ruleForIcon(int drawableId) {
		switch (drawableId) {
		case R.drawable.zone_left:
			return new ComplicationSetting(PlayerState.Horizontal, PlaybackInfo.Min, null);
		case R.drawable.zone_bottom_right:
			return new ComplicationSetting(null, PlaybackInfo.Max, PlaybackInfo.Max);
		case R.drawable.zone_right:
			return new ComplicationSetting(PlayerState.Horizontal, PlaybackInfo.Max, null);
		case R.drawable.zone_top_right:
			return new ComplicationSetting(null, PlaybackInfo.Max, PlaybackInfo.Min);
		case R.drawable.zone_top:
			return new ComplicationSetting(PlayerState.Vertical, null, PlaybackInfo.Min);
		case R.drawable.zone_top_left:
			return new ComplicationSetting(null, PlaybackInfo.Min, PlaybackInfo.Min);
		case R.drawable.zone_bottom_left:
			return new ComplicationSetting(null, PlaybackInfo.Min, PlaybackInfo.Max);
		case R.drawable.zone_bottom:
			return new ComplicationSetting(PlayerState.Vertical, null, PlaybackInfo.Max);
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed pickers leave the grid and saved actions unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request code 1 passes the child's result straight back to this activity's caller and
		// closes it.
		if (requestCode == 1) {
			setResult(RESULT_OK, data);
			finish();
			return;
		}

		ComplicationSetting rule = ruleForIcon(pendingDrawableId);
		ActionType type = ActionPickerActivity.actionFromIntent(data);
		ValueAction resolvedItem = new ValueAction(rule, type, null);
		// The cell is looked up by the same pending id, so the redraw matches the saved rule.
		LinearLayout itemFrame = (LinearLayout) layoutsById.get(pendingDrawableId);
		TextView itemTextView = (TextView) itemFrame.findViewById(2);
		ImageView itemImageView = (ImageView) itemFrame.findViewById(1);

		// A null action type clears the zone: the action is saved with no type and the cell shows
		// the "no action" text and a white circle.
		if (type == null) {
			itemTextView.setText(R.string.no_action_title);
			itemImageView.setImageResource(R.drawable.white_circle);
			TimeStarterApp.instance.saveAction(resolvedItem);
		} else {
			// If the check refuses, the method returns before saving, so both the stored action
			// and the cell stay as they were.
			if (!hasRequiredSettings(rule, this)) {
				return;
			}
			resolvedItem.value = ActionPickerActivity.dataFromIntent(data);
			TimeStarterApp.instance.saveAction(resolvedItem);
			// Passing null as the rule lets resolveItemDisplay take it from value2 if that holds a
			// ComplicationSetting.
			LabelIcon display = resolveItemDisplay(resolvedItem, null, this);
			display.applyToText(itemTextView);
			display.applyToImage(itemImageView);
		}
	}

	/**
	 * Allows the change when the setting is a KeyAction or already resolves to an action other
	 * than StarterSettings. Otherwise it counts how many of twelve settings resolve to nothing or
	 * to StarterSettings, and allows the change only if more than one does. For example, if only
	 * the slot being changed still qualifies, the count is 1, so a dialog is shown and false is
	 * returned.
	 */
	public static boolean hasRequiredSettings(Value setting, Context context) {
		if (setting instanceof KeyAction) {
			return true;
		}
		ValueAction resolveAction = TimeStarterApp.instance.resolveAction(setting);
		if (resolveAction != null && resolveAction.type != ActionType.StarterSettings) {
			return true;
		}
		int missingSettings = 0;
		if (isStarterSetting(new BlankSetting())) {
			++missingSettings;
		}
		IntKey key = new IntKey(1);
		if (isStarterSetting(key)) {
			++missingSettings;
		}
		key.value = 2;
		if (isStarterSetting(key)) {
			++missingSettings;
		}
		key.value = 3;
		if (isStarterSetting(key)) {
			++missingSettings;
		}
		// One rule object is mutated between checks, so the order matters. The corners run
		// (Min,Min), (Max,Min), (Max,Max), (Min,Max), then Horizontal Min and Max, then Vertical
		// Min and Max.
		ComplicationSetting  rule = new ComplicationSetting();
		rule.firstSource = PlaybackInfo.Min;
		rule.secondSource = PlaybackInfo.Min;
		if (isStarterSetting(rule)) {
			++missingSettings;
		}
		rule.firstSource = PlaybackInfo.Max;
		if (isStarterSetting(rule)) {
			++missingSettings;
		}
		rule.secondSource = PlaybackInfo.Max;
		if (isStarterSetting(rule)) {
			++missingSettings;
		}
		rule.firstSource = PlaybackInfo.Min;
		if (isStarterSetting(rule)) {
			++missingSettings;
		}
		// secondSource is cleared for the horizontal checks, and firstSource still holds Min from
		// the last corner check.
		rule.type = PlayerState.Horizontal;
		rule.secondSource = null;
		if (isStarterSetting(rule)) {
			++missingSettings;
		}
		rule.firstSource = PlaybackInfo.Max;
		if (isStarterSetting(rule)) {
			++missingSettings;
		}
		rule.type = PlayerState.Vertical;
		rule.firstSource = null;
		rule.secondSource = PlaybackInfo.Min;
		if (isStarterSetting(rule)) {
			++missingSettings;
		}
		rule.secondSource = PlaybackInfo.Max;
		if (isStarterSetting(rule)) {
			++missingSettings;
		}
		// More than one qualifying slot is required, so changing the current one still leaves at
		// least one other.
		if (missingSettings > 1) {
			return true;
		}
		Resources resources = context.getResources();
		MessageDialog dialog = new MessageDialog(resources.getString(R.string.MissingSettings), resources.getString(R.string.missingSettingMessage));
		dialog.show2(context, null);
		return false;
	}

	/**
	 * True when the setting has no resolved action or resolves to StarterSettings, so an unbound
	 * slot counts the same as a StarterSettings one.
	 */
	private static boolean isStarterSetting(Value setting) {
		ValueAction resolveAction = TimeStarterApp.instance.resolveAction(setting);
		if (resolveAction == null) {
			return true;
		}
		if (resolveAction.type == ActionType.StarterSettings) {
			return true;
		}
		return false;
	}
}
