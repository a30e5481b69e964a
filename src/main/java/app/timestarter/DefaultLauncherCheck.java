/*
 * Whether this app is the home screen, and the activities the system recorded as brought to the
 * front (usage events of the last day), as class name / package name pairs.
 */
package app.timestarter;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public final class DefaultLauncherCheck {

    public static boolean isDefault(Context context, String packageName) {
        ResolveInfo home = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY);
        String name = packageName == null ? context.getPackageName() : packageName;
        return home != null && home.activityInfo != null && name.equals(home.activityInfo.packageName);
    }

    public static boolean isDefaultLauncher(Context context, String packageName) {
        return isDefault(context, packageName);
    }

    public static String[] getRecordedEvents() {
        List<String> pairs = new ArrayList<String>();
        UsageStatsManager manager = (UsageStatsManager) TimeStarterApp.instance.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager == null ? null : manager.queryEvents(now - 24L * 3600 * 1000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.getNextEvent(event)) {
            if (event.getEventType() != UsageEvents.Event.MOVE_TO_FOREGROUND || event.getClassName() == null)
                continue;
            for (int i = 0; i < pairs.size(); i += 2)
                if (pairs.get(i).equals(event.getClassName()) && pairs.get(i + 1).equals(event.getPackageName())) {
                    pairs.remove(i + 1);
                    pairs.remove(i);
                    break;
                }
            pairs.add(event.getClassName());
            pairs.add(event.getPackageName());
        }
        return pairs.toArray(new String[0]);
    }
}
