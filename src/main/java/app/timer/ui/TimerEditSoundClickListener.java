/*
 * Opens the rule list for the timer scenario's conditions under request code 1.
 * TimerEditActivity.onActivityResult stores the returned selection.
 */
package app.timer.ui;

import android.view.View;

final class TimerEditSoundClickListener implements View.OnClickListener {
    private TimerEditActivity host;

    TimerEditSoundClickListener(TimerEditActivity owner) {
        host = owner;
    }

    @Override
    public final void onClick(View view) {
        RuleListActivity.launch(TimerEditActivity.currentTimer.scenario.conditions, 1, host);
    }
}
