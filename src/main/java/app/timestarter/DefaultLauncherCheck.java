/*
 * Whether this app is the home screen the system starts, and the activities the system recorded as
 * brought to the front (usage events, readable once the user grants usage access), which the
 * activity picker offers.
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
    private static final long RECORD_PERIOD = 24L * 60 * 60 * 1000;

    private DefaultLauncherCheck() {
    }

    /** Whether the package (this app when null) is the default home screen. */
    public static boolean isDefaultLauncher(Context context, String packageName) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        String expected = packageName != null ? packageName : context.getPackageName();
        return info != null && info.activityInfo != null && expected.equals(info.activityInfo.packageName);
    }

    /** Class and package name pairs of the activities brought to the front in the last day, each once, latest last. */
    public static String[] getRecordedEvents() {
        List<String> pairs = new ArrayList<String>();
        UsageStatsManager manager = (UsageStatsManager) TimeStarterApp.instance.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager == null ? null : manager.queryEvents(now - RECORD_PERIOD, now);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() != UsageEvents.Event.MOVE_TO_FOREGROUND || event.getClassName() == null) {
                continue;
            }
            for (int i = 0; i < pairs.size(); i += 2) {
                if (pairs.get(i).equals(event.getClassName()) && pairs.get(i + 1).equals(event.getPackageName())) {
                    pairs.remove(i);
                    pairs.remove(i);
                    break;
                }
            }
            pairs.add(event.getClassName());
            pairs.add(event.getPackageName());
        }
        return pairs.toArray(new String[pairs.size()]);
    }
}
