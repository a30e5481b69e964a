/*
 * Lists the activities returned by queryHomeActivities as rows showing each app's icon and label,
 * and logs every package name. Each row gets an AppClickListener that holds its ResolveInfo and
 * position. Rows are added to the parent layout as they are built and are also returned, so the
 * base class can keep and later replace them.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppListActivity extends InstalledAppsActivity {

  public static void start(int requestCode, Activity context) {
    context.startActivityForResult(new Intent(context, AppListActivity.class), requestCode);
  }

  @Override
  protected final List createItems(LinearLayout parent) {

    List resolveInfos;
    PackageManager packageManager = getPackageManager();

      resolveInfos = queryHomeActivities(packageManager);
      List v = new ArrayList<>();

      int i = 0;
      // i advances in step with the iterator, so each row's index equals its position in
      // resolveInfos, starting at 0.
      for (Iterator iterator = resolveInfos.iterator(); iterator.hasNext(); i++) {
        ResolveInfo resolveInfo= (ResolveInfo)iterator.next();
        Log.i("TimeStarterLog", "launcher resolveInfo.activityInfo.packageName="+resolveInfo.activityInfo.packageName);

        v.add(createIconItem(0, 0,
            resolveInfo.loadIcon(packageManager),
            resolveInfo.loadLabel(packageManager).toString(),
            0, null,
            i, 0, this, new AppClickListener(this, resolveInfo, i)));
        parent.addView((View)v.get(v.size()-1));
      }
      return v;
  }

}
