/*
 * Click handler for the add controls: it plays the bounce effect on the tapped view, then opens
 * the entry screen for a new time zone.
 */
package app.timer.ui;

import android.view.View;

final class AddTimeZoneClickListener implements View.OnClickListener {

    private TimeZonesLauncher activity;

    AddTimeZoneClickListener(TimeZonesLauncher launcher) {
        activity = launcher;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity.bounceView(view);
        TimeEntryActivity.startNew(activity);
    }
}
