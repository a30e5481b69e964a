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
        String title = (resources = owner.getResources()).getString(2131165862);
        if (flag) {
            title = resources.getString(2131165863);
        }
        Dialogs.show(title, resources.getString(2131165868), activity, new ConfirmClickListener(activity, flag));
        ActivityRouter.register(activity.listener);
    }
}
