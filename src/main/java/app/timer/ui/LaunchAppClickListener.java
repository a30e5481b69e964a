/*
 * Picks the tapped app of the installed-apps list: its launch intent is the result.
 */
package app.timer.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

/**
 * Built for one row of the installed-apps list. The row's app and position are fixed here, and the
 * launch intent is looked up only when the row is tapped.
 */
final class LaunchAppClickListener implements View.OnClickListener {
	private final InstalledAppsActivity owner;
	private final PackageManager packageManager;
	private final ApplicationInfo info;
	private final int index;

	LaunchAppClickListener(InstalledAppsActivity owner, PackageManager packageManager, ApplicationInfo info, int index) {
		this.owner = owner;
		this.packageManager = packageManager;
		this.info = info;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		// The row index goes along with the intent, so the owner knows which row was picked.
		owner.selectApp(packageManager.getLaunchIntentForPackage(info.packageName), index);
	}
}
