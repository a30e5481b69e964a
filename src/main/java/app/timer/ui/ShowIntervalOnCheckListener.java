/*
 * Shows the owner's childCheckB while the checkbox is checked and sets it to GONE otherwise. The
 * field is read on every change, so it must be assigned before the checkbox is first toggled.
 */
package app.timer.ui;

import android.view.View;
import android.widget.CompoundButton;

final class ShowIntervalOnCheckListener implements CompoundButton.OnCheckedChangeListener {

    private CheckBoxSettingsActivity owner;

    ShowIntervalOnCheckListener(CheckBoxSettingsActivity settingsActivity) {
        super();
        owner = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {

        if (isChecked) {
            owner.childCheckB.setVisibility(View.VISIBLE);
            return;
        }
        owner.childCheckB.setVisibility(View.GONE);
    }
}
