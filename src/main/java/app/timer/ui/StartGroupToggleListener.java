/*
 * Shows the Start and Stop radio group while its checkbox is checked and sets it to GONE
 * otherwise, so it takes no space when hidden; only the group is kept from the constructor.
 */
package app.timer.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

final class StartGroupToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final RadioGroup group;

    StartGroupToggleListener(TimerActionActivity activity, RadioGroup radioGroup) {
        group = radioGroup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        if (isChecked) {
            group.setVisibility(View.VISIBLE);
            return;
        }
        group.setVisibility(View.GONE);
    }
}
