/*
 * Settings hub showing one tile per SettingsCategory of the requested level, with level 0 as the
 * main screen and level 1 as the Tools sub-screen. A tap goes through handleCategory, which either
 * opens that category's screen or, in selection mode, lets the user pick an action and returns it
 * as an intent result. Picked actions are strings that are either a bare category ordinal or
 * "N_suffix" with N from 5 to 8. openAction runs such a string and resolveItem turns it into a
 * label and icon. onActivityResult maps sub-picker results to these strings, and onResume restarts
 * the screen when the light or dark theme changed.
 */
package app.timer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.timestarter.ActivityRouter;

import app.timestarter.TimeStarterApp;
import app.complication.model.LabelIcon;

public class MainSettingsActivity extends BaseActionActivity {
	/**
	 * Cached once; ordinals index into this array and into categoryViews.
	 */
	private static final SettingsCategory[] categories = SettingsCategory.values();

	/**
	 * Filled for every category, including those of another level, so the lookup by ordinal never
	 * misses.
	 */
	HorizontalScrollView[] categoryViews = new HorizontalScrollView[categories.length];

	/**
	 * Theme state when the list was built or when UI settings were opened; onResume compares it
	 * with the current theme.
	 */
	private boolean initialMode;

	public static void start(Context context) {
    // Level 0, no selection mode, and a null activity, so it goes through ActivityRouter without
    // expecting a result.
    launch(0, false, null, 0);
  }

  /**
   * A null activity launches through ActivityRouter with no result; otherwise the caller gets a
   * result under requestCode.
   */
  public static void launch(int level, boolean forSelection, Activity activity, int requestCode) {
    Intent intent = new Intent(TimeStarterApp.instance, MainSettingsActivity.class);
    intent.putExtra("level", level);
    intent.putExtra("forSelection", forSelection);
    if(activity == null)
    	ActivityRouter.launch(intent);
    else
    	activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Runs a stored action string. "5_x", "6_x" and "7_x" hand x to their screens, and "8_x" opens
   * the mode picker with x parsed as an int. A prefix without a case does nothing. A string with
   * no underscore is a category ordinal, for example "2" opens GestureSettings. An underscore in
   * first position falls to the ordinal branch, and non-numeric parts throw NumberFormatException.
   */
  public static void openAction(String value, Activity activity) {
    String suffix;
    int index = value.indexOf('_');
    if (index > 0) {
      switch (Integer.parseInt(value.substring(0, index))) {
      case 5:
        suffix = value.substring(index + 1);
        SettingsActivity.performActionAt(suffix, activity);
        break;
      case 6:
        suffix = value.substring(index + 1);
        ActionListActivity2.performActionByIndex(suffix, activity);
        break;
      case 7:
        suffix = value.substring(index + 1);
        AdvancedLauncher.runActionAt(suffix, activity);
        break;
      case 8:
    		ScreenOnGesturePickerActivity.startForMode(activity, Integer.parseInt(value.substring(index + 1)));
      }
    } else {
      int ordinal = Integer.parseInt(value);
      // Opened as a normal tap: not in selection mode, with no view to bounce.
      handleCategory(categories[ordinal], false, null, activity);
    }
  }

  /**
   * Prefers the int extra set by handleCategory's default selection branch. When it is absent
   * (-1), it reads the prefixed string set by onActivityResult or ActionResultCallback.
   */
  public static String getActionString(Intent intent) {
    int ordinal = intent.getIntExtra("actionOrdinal", -1);
    return ordinal < 0 ? intent.getStringExtra("actionString") : ordinal + "";
  }

  /**
   * Parses the same formats as openAction but returns display data. An unmatched prefix reaches
   * the final return null.
   */
  public static LabelIcon resolveItem(String value, Context context) {
    String suffix;

    int index = value.indexOf('_');
    if (index > 0) {
      switch (Integer.parseInt(value.substring(0, index))) {
      case 5:
        suffix = value.substring(index + 1);
        return SettingsActivity.getActionInfo(suffix);
      case 6:
        suffix = value.substring(index + 1);
        return ActionListActivity2.getActionDisplay(suffix, context);
      case 7:
        suffix = value.substring(index + 1);
        return AdvancedLauncher.createActionItem(suffix);
      case 8:
      	return ScreenOnGesturePickerActivity.getItemInfo(Integer.parseInt(value.substring(index + 1)));
      }
    } else {
      int index2 = Integer.parseInt(value);
      // A bare ordinal shows that category's own title and icon.
      return new LabelIcon(null, null, categories[index2].titleRes,
          categories[index2].iconRes);
    }
    return null;
  }

	@Override
	protected final List createItems(LinearLayout layout) {
		Intent intent = getIntent();
		// Level 0 is the main list and level 1 is the Tools list opened by handleCategory.
		int level = intent.getIntExtra("level", 0);
		boolean forSelection = intent.getBooleanExtra("forSelection", false);
		if(forSelection)
			setTitle(R.string.selectText);

		// Recorded here so that returning to this screen after a theme change triggers the restart
		// in onResume.
		initialMode = isLightTheme();
		List result = new ArrayList();
		for (SettingsCategory category : categories) {
			int i = category.ordinal();
			// a view is created for every category
			final HorizontalScrollView catView = categoryViews[category.ordinal()] = createIconItem(
					category.iconRes, category.titleRes, null, null,
					category == SettingsCategory.IndicatorDirectory ? R.string.configFolderChoice : 0,
					null, i, 0, this, new CategoryClickListener(this, category, forSelection));
			// but only those of the requested level are shown
			if (level == category.level) {
				// Only categories whose level matches are attached and returned, for example level
				// 1 shows Conditionals through About.
				layout.addView(catView);
				result.add(catView);
			}
		}
		return result;
	}

	/**
	 * Bounces the tapped tile when one is given. In selection mode some categories open a
	 * sub-picker, whose request code matches a case in onActivityResult. Tools reopens this screen
	 * at level 1 with code 4, and its result is forwarded unchanged. Every other category returns
	 * its own ordinal at once. Outside selection mode each category opens its screen or shows a
	 * message.
	 */
	static void handleCategory(SettingsCategory category, boolean forSelection, View catView, Activity activity) {
		if (catView != null)
			bounceView(catView);
		if(forSelection) {
			switch(category) {
	      case UiSettings:
	      	// 5 pairs with case 5 in onActivityResult, which builds the "5_" string.
	      	SettingsActivity.startSelection(5, activity, true);
	      	return;
	      case Tools:
	    		launch(1, true, activity, 4);
	    		return;
	      case TimerSettings:
	      	// The callback returns the chosen mode as an "8_" string rather than opening it.
	      	ScreenOnGesturePickerActivity.startPicker(activity, new ActionResultCallback(activity));
	      	return;
	      case SystemDefaults:
	      	ActionListActivity2.launchForSelection(6, activity);
	      	return;
	      case Advanced:
	      	AdvancedLauncher.startForSelection(7, activity);
	      	return;
	      default:
	        final Intent intent = new Intent();
	        // Read back by getActionString as a bare ordinal.
	        intent.putExtra("actionOrdinal", category.ordinal());
	        activity.setResult(Activity.RESULT_OK, intent);
	        activity.finish();
	        return;
			}
		}

		switch (category) {
		case IndicatorDirectory :
			FolderPickerActivity.start(activity);
			break;
		case ClockSelection : {
			final String dirPath = TimeStarterApp.settings.getPicturesFolder();
			// A folder that is not set, a folder that is missing and a folder without indicator
			// files each show their own toast and stop there.
			if(dirPath == null) {
				Toast.makeText(activity, R.string.clock_dir_not_set, Toast.LENGTH_SHORT).show();
				break;
			}
			if(!new File(dirPath).exists()) {
				Toast.makeText(activity, R.string.clock_dir_missing, Toast.LENGTH_SHORT).show();
				break;
			}
			final List clockFiles = TimeStarterApp.instance.getIndicators();
			if(clockFiles != null && clockFiles.size() != 0) {
				if(activity instanceof MainSettingsActivity)
					ImagePickerActivity.startForResult((MainSettingsActivity) activity, 1);
				else
					ImagePickerActivity.start(activity);
			} else
				Toast.makeText(activity, R.string.no_clock_files, Toast.LENGTH_SHORT).show();
			break;
		}
		case GestureSettings :
			PickerActivity.start(activity);
			break;
		case GlobalActions :
			ButtonListActivity.start(activity);
			break;
		case ActionPanels :
			ActionPanelsLauncher.start(activity);
			break;
		case UiSettings :
			if(activity instanceof MainSettingsActivity)
				((MainSettingsActivity) activity).initialMode = isLightTheme();
			// Request code 2 is handled in onActivityResult, which rebuilds the screen when
			// changes are reported.
			SettingsActivity.startSelection(2, activity, false);
			break;
		case TimerSettings :
			ScreenOnGesturePickerActivity.startPicker(activity, new TimerSettingsCallback(activity));
			break;
		case TimeDiffs :
			TimeStarterActivity.start(activity);
			break;
		case WatchGlancing :
			CheckBoxSettingsActivity.start(activity);
			break;
		case Activity :
			TimeStarterSettings.start(activity);
			break;
		case Weather :
			SettingsActivity2.launch(activity);
			break;
		case Widgets :
			// Below API 16 this category does nothing.
			if(Build.VERSION.SDK_INT >= 16)
				WidgetsLauncher.launch(-1, activity);
			break;
		case TimeZones :
			TimeZonesLauncher.start(activity);
			break;
		case Tools :
			// Opens the level 1 list of this same activity without selection mode.
			launch(1, false, activity, 0);
			break;
		case SystemDefaults :
			ActionListActivity2.start(activity);
			break;
		case Advanced :
			AdvancedLauncher.start(activity);
			break;
		case Conditionals :
			ConditionalsLauncher.start(activity);
			break;
		case About :
			final Context context = activity;
			// The message is the version line, a blank line, the about text, and a trailing
			// newline.
			String version = "Version " + TimeStarterApp.getVersionName(activity.getPackageManager());
			version += "\n\n" + context.getResources().getString(R.string.about);
			final String message = version + "\n";
			LinearLayout aboutLayout = new LinearLayout(context);
			aboutLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			aboutLayout.setOrientation(LinearLayout.VERTICAL);
			aboutLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

			TextView aboutMessageView = new TextView(context);
			aboutMessageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			((LinearLayout.LayoutParams)aboutMessageView.getLayoutParams()).topMargin = 15;
			aboutMessageView.setText(message);
			aboutMessageView.setTextSize(20);
			aboutMessageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			// Turns web addresses in the about text into tappable links.
			Linkify.addLinks(aboutMessageView, Linkify.WEB_URLS);
			aboutLayout.addView(aboutMessageView);

			AlertDialog aboutDialog = new AboutDialog(context);
			aboutDialog.setCancelable(true);
			aboutDialog.setTitle(R.string.about_title);
			aboutDialog.setIcon(R.drawable.ic_launcher);
			aboutDialog.setView(aboutLayout);
			aboutDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", new DismissListener());
			aboutDialog.show();
			break;
		}
  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed sub-screens change nothing.
		if(resultCode != RESULT_OK)
			return;

		String value = null;
		switch(requestCode) {
		case 1: finish(); break;
		case 2:
			// Rebuilding applies changed settings. On API 11+ the activity is recreated in place;
			// before that it finishes and relaunches with the same level and selection flag.
			if(SettingsActivity.hasChanges(data)) {
				if(Build.VERSION.SDK_INT >= 11)
					recreate();
				else {
					finish();
			    Intent intent = getIntent();
			    launch(intent.getIntExtra("level", 0), intent.getBooleanExtra("forSelection", false), null, 0);
		    }
		  }
			break;
    // Cases 5, 6 and 7 fall through on purpose. Each sets value only while it is still null, so
    // the first matching case wins and all three share the result code below. For example request
    // 6 with ordinal 3 gives "6_3".
    case 5 :
    	final int idx = SettingsActivity.getActionOrdinal(data);
      value = "5_" + idx;
    case 6 :
      if(value == null)
        value = "6_" + ActionListActivity2.readActionOrdinal(data);
    case 7 :
      if(value == null)
        value = "7_" + AdvancedLauncher.getActionOrdinal(data);
    	Intent intent = new Intent();
      intent.putExtra("actionString", value);
    	setResult(RESULT_OK, intent);
    	finish();
    	break;
    // Result of the level 1 list opened in selection mode, passed back to this screen's caller as
    // is.
    case 4:
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts with the same extras so the list is rebuilt in the new theme. FORWARD_RESULT
		// makes the new instance reply to this one's caller.
		if(initialMode != isLightTheme()) {
			Intent restart = new Intent(this, MainSettingsActivity.class);
			restart.putExtras(getIntent());
			restart.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(restart);
			finish();
			overridePendingTransition(R.anim.abc_fade_in, R.anim.fade_out);
		}
	}
}
