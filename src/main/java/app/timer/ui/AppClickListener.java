/*
 * On click, builds an explicit Intent that names the package and activity class of the stored
 * ResolveInfo, and passes it with the row index to the activity's selectApp.
 */
package app.timer.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

final class AppClickListener implements View.OnClickListener {

  private final ResolveInfo info;
  private final int index;
  private AppListActivity activity;

  AppClickListener(AppListActivity activity, ResolveInfo info, int index) {
    this.activity = activity;
    this.info = info;
    this.index = index;
  }

  @Override
  public final void onClick(View v) {
    activity.selectApp(
        new Intent().setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name)),
        index);
  }
}
