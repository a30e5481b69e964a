package app.timer.ui;

import android.content.res.Resources;
import android.view.View;

import app.timestarter.ActivityRouter;
import app.timestarter.TimeStarterApp;

final class StartClickListener implements View.OnClickListener {

    private TimeSettingsActivity owner;

    StartClickListener(TimeSettingsActivity settingsactivity) {
        owner = settingsactivity;
    }

    @Override
    public final void onClick(View view) {
        boolean flag = true;
        TimeSettingsActivity activity = owner;
        Resources resources;
        String title = (resources = owner.getResources()).getString(2131165862);
        if (flag) {
            title = resources.getString(2131165863);
        }
        Dialogs.show(title, resources.getString(2131165868), activity, new ConfirmClickListener(activity, flag));
        TimeStarterApp timestarterapp = TimeStarterApp.instance;
        ActivityRouter activityrouter = null;
        activityrouter.register(activity.listener);
    }
}
