/*
 * Ties the second-interval button to the checkbox. Checking enables it, and unchecking disables
 * it, restores its label and clears secondInterval.
 */
package app.timer.ui;

import android.widget.CompoundButton;

final class RememberCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    private IntervalActivity activity;

    RememberCheckListener(IntervalActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton checkBox, boolean checked)
    {
        if (checked) {
            // The label is left alone here, so it keeps showing the start text until a second
            // interval is picked.
            activity.startButton.setEnabled(true);
        }
        else {
            activity.startButton.setEnabled(false);
            activity.startButton.setText(R.string.start_action);
            // reset second interval value
            activity.secondInterval = -2;
        }
    }
}
