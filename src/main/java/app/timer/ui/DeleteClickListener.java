/*
 * Removes one time zone entry from the stored list when its row's delete button is tapped, then
 * redraws the list.
 */
package app.timer.ui;

import android.view.View;

import app.complication.model.TimeZoneEntry;
import app.timestarter.TimeStarterApp;

import java.util.List;
import java.util.Objects;

final class DeleteClickListener implements View.OnClickListener {

    private TimeZonesLauncher activity;

    private final TimeZoneEntry item;

    DeleteClickListener(TimeZonesLauncher activity3, TimeZoneEntry i) {
        activity = activity3;
        item = i;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity.bounceView(view);

        // Re-reads the list from settings at click time, so the removal works on the current
        // stored data and not on the snapshot the row was built from.
        List<TimeZoneEntry> list = TimeZoneEntry.parseList(TimeStarterApp.instance.settings.getTimeZones());

        for (int i = 0; i < list.size(); i++) {

            // Objects.equals also matches when both ids are null. Only the first match is removed
            // and saved; if nothing matches, nothing is written and the list is not refreshed.
            if (Objects.equals(list.get(i).id, item.id)) {
                list.remove(i);
                TimeStarterApp.instance.settings.setTimeZones(TimeZoneEntry.serializeList(list));
                TimeStarterApp.appState.activityTracker.timeZones.setValue(list.toArray(new TimeZoneEntry[list.size()]));
                activity.refreshList();
                return;
            }
        }
    }
}
