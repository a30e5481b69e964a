/*
 * The "System key" category: the installed packages that run under a shared user id (those signed
 * with one key, such as the system's), in SharedUserIdComparator's order. A row opens its package;
 * in selection mode the row's package name is returned instead (an index would name another
 * package once one is installed or removed), which performActionByIndex and getActionDisplay
 * later look up in the list.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.complication.model.LabelIcon;

public class ActionListActivity2 extends BaseActionActivity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, ActionListActivity2.class));
	}

	public static void launchForSelection(int requestCode, Activity activity) {
		activity.startActivityForResult(new Intent(activity, ActionListActivity2.class).putExtra("forSelection", true), requestCode);
	}

	public static String readActionOrdinal(Intent data) {
		return data.getStringExtra("actionOrdinal");
	}

	public static void performActionByIndex(String packageName, Activity activity) {
		PackageInfo info = findPackage(packageName, activity);
		if (info == null) {
			return;
		}
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(info.packageName);
		if (intent == null) {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + info.packageName));
		}
		activity.startActivity(intent);
	}

	public static LabelIcon getActionDisplay(String packageName, Context context) {
		PackageInfo info = findPackage(packageName, context);
		if (info == null) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		return new LabelIcon(info.applicationInfo.loadLabel(pm).toString(), info.applicationInfo.loadIcon(pm));
	}

	/** The listed package of that name, or null when it is gone or no longer in the list. */
	static PackageInfo findPackage(String packageName, Context context) {
		for (Object info : loadPackages(context)) {
			if (((PackageInfo) info).packageName.equals(packageName)) {
				return (PackageInfo) info;
			}
		}
		return null;
	}

	static List loadPackages(Context context) {
		List packages = new ArrayList();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if (info.sharedUserId != null && info.applicationInfo != null) {
				packages.add(info);
			}
		}
		Collections.sort(packages, new SharedUserIdComparator());
		return packages;
	}

	@Override
	protected final List createItems(LinearLayout layout) {
		PackageManager pm = getPackageManager();
		packages = loadPackages(this);
		List rows = new ArrayList();
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo info = (PackageInfo) packages.get(i);
			rows.add(createIconItem(0, 0, info.applicationInfo.loadIcon(pm), info.applicationInfo.loadLabel(pm).toString(), 0,
					info.sharedUserId, 0, 0, this, new RowClickListener(this, i)));
			layout.addView((View) rows.get(i));
		}
		return rows;
	}

	final void onRowClicked(int index) {
		bounceView(views[index]);
		String packageName = ((PackageInfo) packages.get(index)).packageName;
		if (getIntent().getBooleanExtra("forSelection", false)) {
			setResult(RESULT_OK, new Intent().putExtra("actionOrdinal", packageName));
			finish();
		} else {
			performActionByIndex(packageName, this);
		}
	}

	/** The packages that the rows show, in their order. */
	private List packages;

	static final class RowClickListener implements View.OnClickListener {
		private final ActionListActivity2 owner;
		private final int index;

		RowClickListener(ActionListActivity2 owner, int index) {
			this.owner = owner;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			owner.onRowClicked(index);
		}
	}
}
