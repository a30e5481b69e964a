/*
 * Click handler bound to one time zone row: after the bounce effect it opens the entry screen in
 * edit mode for the id of the entry kept when the row was built.
 */
package app.timer.ui;

import android.view.View;

import app.complication.model.TimeZoneEntry;

final class ItemSelectListener implements View.OnClickListener {

    private TimeZonesLauncher activity;

    private final TimeZoneEntry item;

    ItemSelectListener(TimeZonesLauncher activity3, TimeZoneEntry i) {
        activity = activity3;
        item = i;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity.bounceView(view);
        TimeEntryActivity.startEdit(item.id.intValue(), activity);
    }
}
