/*
 * Lists every installed app that has a launch intent, sorted by label. getLaunchableApps filters
 * and sorts the apps, and createItems builds one row per app with a LaunchAppClickListener.
 * selectApp bounces the row, sets the intent it is given as the result, and finishes.
 * toPackageClassString and packageNameOf encode and decode that result as package, tab, class.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InstalledAppsActivity extends BaseActionActivity {

	public static void startPicker(int requestCode, Activity from) {
		Intent intent = new Intent(from, InstalledAppsActivity.class);
		from.startActivityForResult(intent, requestCode);
	}

	/**
	 * Package comes first here, the reverse of the order in
	 * ActivityPickerActivity.toComponentString.
	 */
	public static String toPackageClassString(Intent data) {
		return data.getComponent().getPackageName() + '\t' + data.getComponent().getClassName();
	}

	public static String packageNameOf(String packageClass) {
		final int pos = packageClass.indexOf('\t');
		return packageClass.substring(0, pos);
	}

	public static List getLaunchableApps(PackageManager packageManager) {
		List packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		// Walks backwards so that removing index i does not shift entries not yet checked.
		for (int i = packages.size() - 1; i >= 0; i--) {
            if (packageManager.getLaunchIntentForPackage(((android.content.pm.ApplicationInfo) packages.get(i)).packageName) == null) {
				packages.remove(i);
			}
		}
		// the label is kept in backupAgentName so the list can be sorted by it
		for (int i = 0; i < packages.size(); i++) {
			ApplicationInfo info = (ApplicationInfo) packages.get(i);
			info.backupAgentName = info.loadLabel(packageManager).toString();
		}
		// Sorting happens only after every label is filled, because AppLabelComparator reads them.
		Collections.sort(packages, new AppLabelComparator());
		return packages;
	}

	@Override
	protected List createItems(LinearLayout parent) {
		final PackageManager packageManager = getPackageManager();
		List infos = getLaunchableApps(packageManager);
		List items = new ArrayList();
		for (int i = 0; i < infos.size(); i++) {
			ApplicationInfo info = (ApplicationInfo) infos.get(i);
			items.add(createIconItem(0, 0, info.loadIcon(packageManager), info.backupAgentName, 0, null, i, 0, this, new LaunchAppClickListener(this, packageManager, info, i)));
			parent.addView((View) items.get(items.size() - 1));
		}
		return items;
	}

	protected final void selectApp(Intent intent, int index) {
		// index is the row position in the sorted list, matching views one to one.
		bounceView(views[index]);

		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
