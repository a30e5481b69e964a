/*
 * Opens the action list for the timer scenario's trueActions under request code 2.
 * TimerEditActivity replaces that list when the result comes back.
 */
package app.timer.ui;

import android.view.View;

final class TimerEditVibrateClickListener implements View.OnClickListener {
    private TimerEditActivity host;

    TimerEditVibrateClickListener(TimerEditActivity owner) {
        host = owner;
    }

    @Override
    public final void onClick(View view) {
        ActionListActivity.start(TimerEditActivity.currentTimer.scenario.trueActions, true, false, 2, host);
    }
}
