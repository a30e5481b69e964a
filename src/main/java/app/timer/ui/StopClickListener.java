/*
 * Handles a click on the stop-position button by opening a dialog titled with the stop_position
 * string and the take_position_confirm message, with a ConfirmClickListener built with false.
 */
package app.timer.ui;

import android.content.res.Resources;
import android.view.View;

import app.timestarter.ActivityRouter;
import app.timestarter.TimeStarterApp;

final class StopClickListener implements View.OnClickListener {

    private TimeSettingsActivity owner;

    StopClickListener(TimeSettingsActivity settingsactivity) {
        owner = settingsactivity;
    }

    @Override
    public final void onClick(View view) {
        // Always false here, so the title stays stop_position and the confirm listener gets false;
        // the start button uses StartClickListener instead.
        boolean flag = false;
        TimeSettingsActivity activity = owner;
        Resources resources;
        String title = (resources = owner.getResources()).getString(R.string.stop_position);
        if (flag) {
            title = resources.getString(R.string.start_position);
        }
        Dialogs.show(title, resources.getString(R.string.take_position_confirm), activity, new ConfirmClickListener(activity, flag));
        TimeStarterApp timestarterapp = TimeStarterApp.instance;
        ActivityRouter activityrouter = null;
        activityrouter.register(activity.listener);
    }
}
