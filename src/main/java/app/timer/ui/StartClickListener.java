package app.timer.ui;

import android.content.res.Resources;
import android.view.View;

import app.timestarter.ActivityRouter;
import app.timestarter.TimeStarterApp;

/**
 * Serves two owners: the clock check's start button (TimeStarterActivity), which runs the NTP
 * fetch, and the start-position button of TimeSettingsActivity, which asks to take the current
 * position as the start position.
 */
final class StartClickListener implements View.OnClickListener {
    private TimeStarterActivity activity;
    private TimeSettingsActivity owner;

    StartClickListener(TimeStarterActivity activity) {
        this.activity = activity;
    }

    StartClickListener(TimeSettingsActivity settingsactivity) {
        owner = settingsactivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity != null) {
            activity.actionButton.setEnabled(false);
            activity.startButton.setVisibility(View.GONE);
            activity.startProgress.setVisibility(View.VISIBLE);

            TimeStarterApp.instance.runInBackground(new FetchRunnable(activity));
            return;
        }
        boolean flag = true;
        TimeSettingsActivity activity = owner;
        Resources resources;
        String title = (resources = owner.getResources()).getString(R.string.stop_position);
        if (flag) {
            title = resources.getString(R.string.start_position);
        }
        Dialogs.show(title, resources.getString(R.string.take_position_confirm), activity, new ConfirmClickListener(activity, flag));
        ActivityRouter.register(activity.listener);
    }
}
