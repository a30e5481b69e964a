/*
 * On click, hands the launch intent of the stored application, with the row index, to the
 * picker's selectApp.
 */
package app.timer.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

final class LaunchAppClickListener implements View.OnClickListener {

  private final InstalledAppsActivity activity;
  private final PackageManager packageManager;
  private final ApplicationInfo info;
  private final int index;

  LaunchAppClickListener(InstalledAppsActivity activity, PackageManager packageManager, ApplicationInfo info, int index) {
    this.activity = activity;
    this.packageManager = packageManager;
    this.info = info;
    this.index = index;
  }

  @Override
  public final void onClick(View v) {
    activity.selectApp(packageManager.getLaunchIntentForPackage(info.packageName), index);
  }
}
