/*
 * Orders ApplicationInfo objects by backupAgentName, which getLaunchableApps overwrites with each
 * app's label before sorting.
 */
package app.timer.ui;

import android.content.pm.ApplicationInfo;

import java.util.Comparator;

final class AppLabelComparator implements Comparator {
	@Override
	public final int compare(Object lhs, Object rhs) {
		ApplicationInfo l = (ApplicationInfo) lhs;
		ApplicationInfo r = (ApplicationInfo) rhs;
		return l.backupAgentName.compareTo(r.backupAgentName);
	}
}
