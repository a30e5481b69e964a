/*
 * Turns each Action constant into a row and runs the chosen action. When started with
 * forSelection, it returns the action's ordinal to the caller instead of running it. Static
 * helpers let other screens turn a coded index string into a label and icon, or run that action
 * directly. Toggle actions flip values in TimeStarterApp.instance.settings or
 * TimeStarterApp.appState and then ask for a restart. Export and Import copy the preferences XML
 * between the app data directory and external storage; Import also schedules a relaunch of
 * MainController and exits the process.
 */
package app.timer.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.timer.ui.R;
import app.timestarter.TimeStarterApp;
import app.complication.model.LabelIcon;
import app.status.state.PartVisibility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdvancedLauncher extends BaseActionActivity {
	/**
	 * Cached once; indices into this array are the coded locations used by runActionAt and
	 * createActionItem.
	 */
	private static final Action[] actions = Action.values();
	/**
	 * One row per action, indexed by ordinal and filled by createItems.
	 */
	HorizontalScrollView[] actionViews = new HorizontalScrollView[actions.length];

	public static void start(Context context) {
		context.startActivity(new Intent(context, AdvancedLauncher.class));
	}

	public static void startForSelection(int requestCode, Activity from) {
		Intent intent = new Intent(from, AdvancedLauncher.class);
		// Makes performAction return the ordinal as a result instead of running the action.
		intent.putExtra("forSelection", true);
		from.startActivityForResult(intent, requestCode);
	}

	/**
	 * locationCoded is a decimal ordinal; for example "3" runs EnforceWear. A non-numeric string
	 * throws NumberFormatException, and an out-of-range number throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void runActionAt(String locationCoded, Activity on) {
		int index = Integer.parseInt(locationCoded);
		// No view is passed, so nothing bounces; forSelection false means the action actually
		// runs.
		performAction(actions[index], false, null, on);
	}

	public static LabelIcon createActionItem(String locationCoded) {
		int index = Integer.parseInt(locationCoded);
		Action action = actions[index];
		int labelResource = action.titleRes;
		boolean isOn;
		// Toggle actions show the label for the opposite of their current state; with root on, the
		// row reads disableRoot. All other actions keep titleRes.
		switch(action) {
			case EnforceWear:
				isOn = TimeStarterApp.instance.settings.isEnforceWear();
				labelResource = isOn ? R.string.disableEnforceWear : R.string.enableEnforceWear;
				break;
			case UseRoot:
				isOn = TimeStarterApp.instance.settings.isUseRoot();
				labelResource = isOn ? R.string.disableRoot : R.string.enableRoot;
				break;
			case ProcessorLoad:
				isOn = PartVisibility.isOn(TimeStarterApp.appState.systemData.processor.monitoringState);
				labelResource = isOn ? R.string.launcherHideLoad : R.string.launcherShowLoad;
				break;
		}

		int iconResource = action.iconRes;
		// Only EnforceWear has a state-dependent icon, and it follows the same flag as its label.
		switch(action) {
			case EnforceWear:
				iconResource = TimeStarterApp.instance.settings.isEnforceWear() ? R.drawable.smartwatch : R.drawable.questioning_smartwatch;
				break;
		}

		return new LabelIcon(labelResource, iconResource);
	}

	public static int getActionOrdinal(Intent data) {
		// Defaults to 0, which is About, when the extra is missing.
		return data.getIntExtra("actionOrdinal", 0);
	}

	@Override
	protected final List createItems(LinearLayout toLayout) {
		// Read once here and handed to every row's click listener.
		boolean forSelection = getIntent().getBooleanExtra("forSelection", false);
		for (Action action: actions) {
			int iconResource = action.iconRes;
			int labelResource = action.titleRes;
			boolean isOn;
			// Mirrors the state-dependent label and icon choice in createActionItem. A new toggle
			// needs both switches updated to look the same in both places.
			switch (action) {
				case EnforceWear:
					isOn = TimeStarterApp.instance.settings.isEnforceWear();
					labelResource = isOn ? R.string.disableEnforceWear : R.string.enableEnforceWear;
					iconResource = isOn ? R.drawable.smartwatch : R.drawable.questioning_smartwatch;
					break;
				case UseRoot:
					isOn = TimeStarterApp.instance.settings.isUseRoot();
					labelResource = isOn ? R.string.disableRoot : R.string.enableRoot;
					break;
				case ProcessorLoad:
					isOn = PartVisibility.isOn(TimeStarterApp.appState.systemData.processor.monitoringState);
					labelResource = isOn ? R.string.launcherHideLoad : R.string.launcherShowLoad;
					break;
			}

			int pos = action.ordinal();
			actionViews[action.ordinal()] = createIconItem(iconResource, labelResource, null, null, 0, null, pos, 0, this, new AdvancedActionClickListener(this, action, forSelection));
			toLayout.addView(actionViews[pos]);
		}

		// The returned list follows ordinal order because actionViews is indexed by ordinal.
		List items = new ArrayList();
		for (HorizontalScrollView hSView: actionViews) {
			items.add(hSView);
		}
		return items;
	}

	/**
	 * actionView is null when called from runActionAt. launchFrom may be any Activity, so the
	 * steps that close this screen are guarded by instanceof.
	 */
	static void performAction(Action action, boolean forSelection, View actionView, Activity launchFrom) {
		if (actionView != null) {
			bounceView(actionView);
		}

		if (forSelection) {
			// The caller reads this back with getActionOrdinal.
			Intent result = new Intent().putExtra("actionOrdinal", action.ordinal());
			launchFrom.setResult(Activity.RESULT_OK, result);
			launchFrom.finish();
		} else {
			switch (action) {
				case About:
					// Builds a dialog holding a centered text view with the about text and link.
					// Linkify makes the link clickable, and the neutral Ok button dismisses the
					// dialog.
					AlertDialog alert = new MessageDialog(launchFrom);
					alert.setCancelable(true);
					alert.setTitle(R.string.about_dialog_title);
					alert.setIcon( R.drawable.ic_info);
					Resources res = launchFrom.getResources();
					String messageText = res.getString(R.string.aboutAppText) + "\n" + res.getString(R.string.aboutLink);
					LinearLayout parentView = new LinearLayout(launchFrom);
					parentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					parentView.setOrientation(LinearLayout.VERTICAL);
					parentView.setGravity(Gravity.CENTER);

					TextView messageTextView = new TextView(launchFrom);
					messageTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					LinearLayout.LayoutParams messageLayout = (LinearLayout.LayoutParams) messageTextView.getLayoutParams();
					messageLayout.topMargin = 15;
					messageTextView.setText(messageText);
					messageTextView.setTextSize(20);
					messageTextView.setGravity(Gravity.CENTER);
					Linkify.addLinks(messageTextView, Linkify.WEB_URLS);

					parentView.addView(messageTextView);

					alert.setView(parentView);
					alert.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", new DismissClickListener());
					alert.show();
					break;
				case BatteryEstimation:
					TimeRangeActivity.launch(launchFrom);
					break;
				case SwipeParams:
					NumericSettingsActivity.start(launchFrom);
					break;
				case EnforceWear:
					// Writes the inverted flag to both the persisted settings and the live isWear
					// state.
					boolean old = TimeStarterApp.instance.settings.isEnforceWear();
					TimeStarterApp.instance.settings.setEnforceWear( ! old);
					TimeStarterApp.appState.systemData.isWear.setValue(!old);

					// hasChanges is set only inside this launcher, and before finish, so the
					// calling activity receives it with the result.
					if (launchFrom instanceof AdvancedLauncher) {
						launchFrom.setResult(Activity.RESULT_OK, new Intent().putExtra("hasChanges", true));
					}

					if (launchFrom instanceof AdvancedLauncher) {
						launchFrom.finish();
					}

					Toast.makeText(launchFrom, R.string.restartApp, Toast.LENGTH_SHORT).show();
					break;

				case UseRoot:
					TimeStarterApp.instance.settings.setUseRoot( ! TimeStarterApp.instance.settings.isUseRoot());
					if (launchFrom instanceof AdvancedLauncher) {
						launchFrom.finish();
					}
					Toast.makeText(launchFrom, R.string.restartApp, Toast.LENGTH_SHORT).show();
					break;
				case Export:
					// findSettingsFile already shows its own toast and returns null on failure, so
					// nothing more happens in that case.
					File file = findSettingsFile(launchFrom);
					if (file != null) {
						exportSettings(file, launchFrom);
						if (launchFrom instanceof AdvancedLauncher) {
							launchFrom.finish();
						}
					}
					break;
				case Import:
					// Reuses the file variable declared in the Export case, because all switch
					// cases share one scope.
					file = findSettingsFile(launchFrom);
					if (file != null) {
						importSettings(file, launchFrom);
						if (launchFrom instanceof AdvancedLauncher) {
							launchFrom.finish();
						}
					}
					break;
				case ProcessorLoad:
					// Inverts the processor monitoring visibility by converting through
					// PartVisibility's boolean helpers.
					boolean newOn = ! PartVisibility.isOn(TimeStarterApp.appState.systemData.processor.monitoringState);
					TimeStarterApp.appState.systemData.processor.monitoringState.setValue(PartVisibility.fromBoolean(newOn));

					if (launchFrom instanceof AdvancedLauncher) {
						launchFrom.finish();
					}
					Toast.makeText(launchFrom, R.string.restartApp, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns the app's persistentSettingsPreferences file, or null after a toast when external
	 * storage is not mounted, the package lookup fails, or the file does not exist. The storage
	 * check comes first because both export and import need the external file.
	 */
	private static File findSettingsFile(Context context) {
		if ( ! "mounted".equals(Environment.getExternalStorageState())) {
			Toast.makeText(context, R.string.cannotImportFromSDCard, Toast.LENGTH_SHORT).show();
			return null;
		}

		PackageManager packageManager = context.getPackageManager();

		PackageInfo info = null;
		try {
			info = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(context, R.string.failedToExport, Toast.LENGTH_SHORT).show();
			return null;
		}
		String dataDir = info.applicationInfo.dataDir;

		// Built from applicationInfo.dataDir as
		// dataDir/shared_prefs/persistentSettingsPreferences.xml.
		File file = new File(dataDir + "/shared_prefs/persistentSettingsPreferences" + ".xml");
		Log.i("TimeStarterLog", "prefs - " + file);
		if (! file.exists()) {
			Toast.makeText(context, R.string.cannotExportPreferences, Toast.LENGTH_SHORT).show();
			return null;
		}
		return file;
	}

	private static void exportSettings(File file, Context context) {
		// Overwrites any existing Settings.xml in the root of external storage.
		File outFile = new File(Environment.getExternalStorageDirectory(), "Settings.xml");
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(file);
			out = new FileOutputStream(outFile);
			// Copies in 64 KiB chunks; read returns -1 at the end of the stream, which ends the
			// loop.
			byte[] buffer = new byte[65536];
			int c;
			while ((c = in.read(buffer)) > 0) {
				out.write(buffer, 0, c);
			}
		} catch (IOException e) {
			Log.e("TimeStarterLog", "", e);
			Toast.makeText(context, R.string.failedToExport, Toast.LENGTH_SHORT).show();
			// Returns before the success toast; finally still closes both streams.
			return;
		} finally {
			// Each close has its own try, so one failing close does not skip the other.
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) { }
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) { }
			}
		}
		Toast.makeText(context, context.getResources().getString(R.string.exportedPreferences) + "\n" + outFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Copies Settings.xml from external storage over the preferences file, then schedules a
	 * relaunch and exits the process.
	 */
	private static void importSettings(File file, Context context) {
		File inFile = new File(Environment.getExternalStorageDirectory(), "Settings.xml");
		// With no exported file, the existing preferences are left untouched.
		if ( ! inFile.exists()) {
			Toast.makeText(context, R.string.cannotImportPreferences, Toast.LENGTH_SHORT).show();
			return;
		}

		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(inFile);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[65536];
			int c;
			while ((c = in.read(buffer)) > 0) {
				out.write(buffer, 0, c);
			}
		} catch (IOException e) {
			Log.e("TimeStarterLog", "", e);
			Toast.makeText(context, R.string.failedToImport, Toast.LENGTH_SHORT).show();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) { }
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) { }
			}
		}
		Toast.makeText(context, R.string.importedPreferences, Toast.LENGTH_SHORT).show();

		// finishAffinity exists only from API 16, so older devices skip straight to the relaunch
		// and exit.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && context instanceof AdvancedLauncher) {
			((AdvancedLauncher) context).finishAffinity();
		}

		// restart the app shortly after exiting so the imported settings are loaded
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// The explicit class name makes the intent go to MainController.
		intent.setClassName(context.getPackageName(), MainController.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Fixed request code; FLAG_CANCEL_CURRENT replaces any earlier pending intent with the
		// same code, so repeated imports leave one pending relaunch.
		int pendingIntentId = 123;
		PendingIntent pendingIntent = PendingIntent.getActivity(context, pendingIntentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// The alarm fires 1500 ms from now, while ExitRunnable ends the process after 700 ms, so
		// the relaunch comes about 800 ms after exit. ELAPSED_REALTIME_WAKEUP counts time since
		// boot and wakes the device.
		mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1500, pendingIntent);
		TimeStarterApp.instance.runDelayed(700, new ExitRunnable());
	}
}
