/*
 * Keeps the countdown controls in step with the selected timer mode. The editor gives each mode
 * radio button its own instance. Selecting countdown shows the time panel and both URI check
 * boxes, and restores the snooze and ringtone panels from those boxes. Selecting alarm hides all
 * five.
 */
package app.timer.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

final class RadioModeListener implements CompoundButton.OnCheckedChangeListener {
    private TimerEditActivity2 owner;
    private final LinearLayout timePanel;
    private final LinearLayout snoozePanel;
    private final LinearLayout ringtonePanel;

    RadioModeListener(TimerEditActivity2 owner, LinearLayout timePanel, LinearLayout snoozePanel, LinearLayout ringtonePanel) {
        this.owner = owner;
        this.timePanel = timePanel;
        this.snoozePanel = snoozePanel;
        this.ringtonePanel = ringtonePanel;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Button ids are index + 1, so getId() - 1 is the index into modeIds. Both events of a
        // switch agree: choosing countdown unchecks alarm (index 0, false, inverted to true) and
        // checks countdown (index 1, true).
        boolean visible = TimerEditActivity2.modeIds[buttonView.getId() - 1] == R.string.timer_mode_countdown;
        if (!isChecked) {
            visible = !visible;
        }

        if (visible) {
            timePanel.setVisibility(View.VISIBLE);
            owner.firstUriCheck.setVisibility(View.VISIBLE);
            owner.secondUriCheck.setVisibility(View.VISIBLE);
            // Owner's URI check boxes must already exist when the mode buttons are first checked.
            TimerEditActivity2.setVisible(snoozePanel, this.owner.firstUriCheck.isChecked());
            TimerEditActivity2.setVisible(ringtonePanel, this.owner.secondUriCheck.isChecked());
        } else {
            timePanel.setVisibility(View.GONE);
            owner.firstUriCheck.setVisibility(View.GONE);
            owner.secondUriCheck.setVisibility(View.GONE);
            snoozePanel.setVisibility(View.GONE);
            ringtonePanel.setVisibility(View.GONE);
        }
    }
}
