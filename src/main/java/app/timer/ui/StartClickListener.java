package app.timer.ui;

import android.view.View;

import app.timestarter.TimeStarterApp;

final class StartClickListener implements View.OnClickListener {
    private TimeStarterActivity activity;

    StartClickListener(TimeStarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.actionButton.setEnabled(false);
        activity.startButton.setVisibility(View.GONE);
        activity.startProgress.setVisibility(View.VISIBLE);

        TimeStarterApp.instance.runAsync(new FetchRunnable(activity));
    }
}
