/*
 * Opens the action list for the timer scenario's falseActions under request code 3.
 * TimerEditActivity replaces that list when the result comes back.
 */
package app.timer.ui;

import android.view.View;

final class TimerEditToneClickListener implements View.OnClickListener {
    private TimerEditActivity host;

    TimerEditToneClickListener(TimerEditActivity owner) {
        host = owner;
    }

    @Override
    public final void onClick(View view) {
        ActionListActivity.start(TimerEditActivity.currentTimer.scenario.falseActions, true, false, 3, host);
    }
}
