/*
 * Shows the given panel while the check box is checked and removes it from layout otherwise; the
 * editor attaches it to firstUriCheck and snoozeLayout.
 */
package app.timer.ui;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

final class ReminderToggleListener implements CompoundButton.OnCheckedChangeListener {
    private TimerEditActivity2 owner;
    private final LinearLayout panel;

    ReminderToggleListener(TimerEditActivity2 owner, LinearLayout panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        TimerEditActivity2.setVisible(panel, isChecked);
    }
}
