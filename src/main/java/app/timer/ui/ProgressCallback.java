/*
 * Receives progress from the fetcher started by ToggleClickListener and shows it on
 * TimeStarterActivity. Satellite counts and errors are posted to the main thread as
 * ProgressUpdateRunnable and ErrorRunnable. onFix writes the views directly and marks the shared
 * sync record for repeat.
 */
package app.timer.ui;

import app.timestarter.TimeStarterApp;
import app.face.render.GpsCallback;
import app.face.render.SyncRecord;

final class ProgressCallback implements GpsCallback {
    private TimeStarterActivity activity;

    ProgressCallback(TimeStarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSatellites(int current, int all) {
        TimeStarterApp.instance.runOnMainThread(new ProgressUpdateRunnable(activity, current, all));
    }

    @Override
    public final void onFix(long elapsed, boolean fixed) {
        activity.elapsedText.setText("" + elapsed);
        // The current record object is changed in place, with no copy or setValue, so
        // layoutContent's hint check sees repeat as true while this record stays current.
        SyncRecord state = (SyncRecord) TimeStarterApp.appState.systemData.timeData.timeDifferenceData.getValue();
        state.repeat = true;
        if (fixed) {
            activity.statusText.setText(R.string.found_satellite_time_completed);
        } else {
            activity.statusText.setText(R.string.found_satellite_time);
        }
    }

    @Override
    public final void onError(String errorMessage) {
        TimeStarterApp.instance.runOnMainThread(new ErrorRunnable(activity, errorMessage));
    }
}
