/*
 * Opens a nested IntervalActivity as a back action with request code 1, preselecting this screen's
 * incoming interval. Its result lands in IntervalActivity.onActivityResult.
 */
package app.timer.ui;

import android.view.View;

final class StartPickerClickListener implements View.OnClickListener {

    private IntervalActivity activity;

    StartPickerClickListener(IntervalActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        int firstInterval = activity.getIntent().getIntExtra(IntervalActivity.intervalExtraName, 0);
        IntervalActivity.start(firstInterval, true, 1, activity);
    }
}
