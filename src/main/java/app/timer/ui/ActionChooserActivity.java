/*
 * Lets the user pick a screen-off target, clock or timer, then an interval for it, and routes the
 * result as one encoded action string. start opens this screen for a result and passes the
 * incoming interval and a flag for using the remembered one. createItems builds one item per
 * target, and each item's listener opens IntervalActivity with request code equal to the target
 * ordinal plus one. onActivityResult turns that code back into the target, stores the remembered
 * interval, encodes target and both intervals, and passes the string to ActivityRouter. The static
 * parse methods decode that string and fall back to -1, -2 or Clock when it is malformed.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.timestarter.ActivityRouter;
import app.timestarter.TimeStarterApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen off action chooser form.
 */
public class ActionChooserActivity extends BaseActionActivity {

    private static final String intervalExtraName = "intervalExtraName";
    private static final String useRememberedIntervalExtraName = "useRememberedIntervalExtraName";
    private static final String actionDataExtraName = "actionDataExtraName";

    /**
     * The caller receives its result in its own onActivityResult under requestCode and reads it
     * with getActionData.
     */
    public static void start(boolean useRememberedInterval, int interval, int requestCode, Activity activity)
    {
        Intent intent = new Intent(activity, ActionChooserActivity.class);
        intent.putExtra(intervalExtraName, interval);
        intent.putExtra(useRememberedIntervalExtraName, useRememberedInterval);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getActionData(Intent data) {
        return data.getStringExtra(actionDataExtraName);
    }

    /**
     * Reads the number between the first and last underscore, so "Timer_5000_-2" gives
     * substring(6, 10), which is 5000. A string with one underscore gives an empty substring and
     * therefore -1.
     */
    public static int parseInterval(String actionData) {
        int fstIdx = actionData.indexOf('_');
        if (fstIdx < 0)
            return -1;

        int sndIdx =  actionData.lastIndexOf('_');
        if (sndIdx < 0)
            return -1;

        try
        {
            return Integer.parseInt(actionData.substring(fstIdx + 1, sndIdx));
        }
        catch (Exception ex)
        {
            Log.i("TimeStarterLog", "Incorrect action data for screen off interval - " + actionData);
            return -1;
        }

    }

    /**
     * Reads everything after the last underscore, so "Timer_5000_-2" gives -2. Returning -2 on
     * failure matches IntervalActivity's "no second interval" value.
     */
    public static int parseSecondInterval(String actionData) {
        int sndIdx =  actionData.lastIndexOf('_');
        if (sndIdx < 0)
            return -2;

        try
        {
            return Integer.parseInt(actionData.substring(sndIdx + 1));
        }
        catch (Exception ex)
        {
            Log.i("TimeStarterLog", "Incorrect action data for screen off second interval - " + actionData);
            return -2;
        }

    }

    /**
     * The text before the first underscore must match a ScreenOffTarget constant name exactly. A
     * string with no underscore, or an unknown name, falls back to Clock.
     */
    public static ScreenOffTarget parseTarget(String actionData) {
        int idx =  actionData.indexOf('_');
        if (idx < 0)
            return ScreenOffTarget.Clock;

        try
        {
            return ScreenOffTarget.valueOf(actionData.substring(0, idx));
        }
        catch (Exception ex)
        {
            Log.i("TimeStarterLog", "Incorrect action data for screen off target - " + actionData);
            return ScreenOffTarget.Clock;
        }

    }

    /**
     * The format is name_interval_second, for example buildActionData(Timer, 5000, -2) gives
     * "Timer_5000_-2". The parse methods above depend on the name part never containing an
     * underscore.
     */
    public static String buildActionData(ScreenOffTarget target, int interval, int secondInterval) {
        return target.name() + "_" + interval + "_" + secondInterval;
    }

    @Override
    protected final List createItems(LinearLayout content) {

        // The default of 0 is shown as "not set" by IntervalActivity.formatInterval.
        int interval = getIntent().getIntExtra(intervalExtraName, 0);
        boolean useRememberedInterval = getIntent().getBooleanExtra(useRememberedIntervalExtraName, false);

        List actionViews = new ArrayList();

        // The listener captures interval and useRememberedInterval, so the first interval shown in
        // the picker is fixed when the item is created.
        HorizontalScrollView clockActionView = createIconItem(ScreenOffTarget.Clock.iconRes, ScreenOffTarget.Clock.titleRes, null, null, 0, null, 1, 0, this,
                new ClockOptionClickListener(this, interval, useRememberedInterval));
        content.addView(clockActionView);
        actionViews.add(clockActionView);


        HorizontalScrollView timerActionView = createIconItem(ScreenOffTarget.Timer.iconRes, ScreenOffTarget.Timer.titleRes, null, null, 0, null, 1, 0, this,
                new TimerOptionClickListener(this, interval, useRememberedInterval));
        content.addView(timerActionView);
        actionViews.add(timerActionView);


        return actionViews;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != RESULT_OK)
            return;

        // This inverts the ordinal-plus-one request codes used by ClockOptionClickListener and
        // TimerOptionClickListener. Any other code would fall outside values().
        ScreenOffTarget target = ScreenOffTarget.values()[requestCode - 1];
        // getInterval yields -1 both for the "Remembered" choice and when the extra is absent.
        int interval = IntervalActivity.getInterval(data);
        // the interval chosen is the one remembered for the target; "Remembered" (-1) keeps it
        if (interval != -1 && target == ScreenOffTarget.Timer)
            TimeStarterApp.settings.setRememberedTimerInterval(interval);
        else if (interval != -1)
            TimeStarterApp.settings.setRememberedClockInterval(interval);
        // The second interval is -2 unless the user picked one through the nested picker.
        String actionData = buildActionData(target, interval, IntervalActivity.getSecondInterval(data));
        ActivityRouter.route(actionData, this);
    }
}
