/*
 * Lists the activities recorded by DefaultLauncherCheck, which arrive as a flat array of
 * class/package pairs, and resolves each through PackageManager for its label, icon and
 * availability. The chosen pair goes back to the caller as an activity result. startPicker
 * launches the screen for a result. The caller rebuilds the pair with toComponentString, and
 * classNameOf and packageNameOf split that string at its tab. selectItem reads packageClassPairs,
 * so createItems must have filled it first.
 */
package app.timer.ui;

import app.timestarter.DefaultLauncherCheck;
import app.timer.ui.R;
import app.timestarter.TimeStarterApp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityPickerActivity extends BaseActionActivity {

    /**
     * Even indices hold class names and the next odd index holds their package; for example [A, p,
     * B, q] gives row A in p and row B in q.
     */
    private String[] packageClassPairs;

    public static void startPicker(int requestCode, Activity from) {
        Intent intent = new Intent(from, ActivityPickerActivity.class);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Class name, then a tab, then package name. The two split helpers below depend on this order
     * and on the first tab being the separator.
     */
    public static String toComponentString(Intent intent) {
        return intent.getStringExtra("classNameExtraName") + '\t' + intent.getStringExtra("packageNameExtraName");
    }

    public static String classNameOf(String componentString) {
        final int pos = componentString.indexOf('\t');
        return componentString.substring(0, pos);
    }

    public static String packageNameOf(String componentString) {
        final int pos = componentString.indexOf('\t');
        return componentString.substring(pos + 1);
    }

    @Override
    protected final List createItems(LinearLayout parentView) {
        packageClassPairs = DefaultLauncherCheck.getRecordedEvents();

        final PackageManager pm = getPackageManager();
        final Intent intent = new Intent();
        final List items = new ArrayList();
        // Steps by two over the pairs, so i is the class slot and i + 1 the package slot.
        for (int i = 0; i < packageClassPairs.length; i += 2) {
            intent.setClassName(packageClassPairs[i + 1], packageClassPairs[i]);
            final List resolved = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            ResolveInfo resolveInfo = null;
            if (resolved.size() > 0) {
                resolveInfo = (ResolveInfo) resolved.get(0);
            }
            // A non-null targetActivity means the resolved entry is an activity-alias, so the
            // intent is pointed at the real activity. The reused intent is reset by setClassName
            // at the top of each pass.
            if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.targetActivity != null) {
                Log.i("TimeStarterLog", "Target activity - " + resolveInfo.activityInfo.targetActivity);
                intent.setClassName(packageClassPairs[i + 1], resolveInfo.activityInfo.targetActivity);
            }
            // Only exported and enabled activities can be picked. Others get the cancel icon and
            // index -1, so tapping them does nothing.
            boolean available = resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.exported && resolveInfo.activityInfo.enabled;
            int index = available ? i : -1;
            int iconResource = available ? 0 : R.drawable.cancel_bw;
            // Falls back to the recorded class name when nothing resolved.
            String text = resolveInfo == null ? packageClassPairs[i] : resolveInfo.loadLabel(pm).toString();
            Drawable icon = available ? resolveInfo.loadIcon(pm) : null;
            items.add(createIconItem(iconResource, 0, icon, text, 0, packageClassPairs[i], i, 0, this, new ActivityPickClickListener(this, index)));
            parentView.addView( (View) items.get(items.size() - 1));
        }
        return items;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls the list to its last row each time the activity resumes, through
        // ScrollToBottomRunnable on the main thread.
        TimeStarterApp.instance.runOnMainThread(new ScrollToBottomRunnable(this));
    }

    protected final void selectItem(int index) {
        if (index < 0) {
            return;
        }

        // views holds one row per pair, so the pair index is halved: pair index 4 is the third
        // row, views[2].
        bounceView(views[index / 2]);

        Intent data = new Intent();
        // These are the same extra keys that toComponentString reads back.
        data.putExtra("classNameExtraName", packageClassPairs[index]);
        data.putExtra("packageNameExtraName", packageClassPairs[index + 1]);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
