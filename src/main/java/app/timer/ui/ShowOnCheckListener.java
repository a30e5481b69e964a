/*
 * Shows the owner's childCheckA while the checkbox is checked and sets it to GONE otherwise. The
 * field is read on every change, so it must be assigned before the first change happens.
 */
package app.timer.ui;

import android.view.View;
import android.widget.CompoundButton;

final class ShowOnCheckListener implements CompoundButton.OnCheckedChangeListener {

    private CheckBoxSettingsActivity owner;

    ShowOnCheckListener(CheckBoxSettingsActivity settingsActivity) {
        super();
        owner = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
        if (isChecked) {
            owner.childCheckA.setVisibility(View.VISIBLE);
            return;
        }
        owner.childCheckA.setVisibility(View.GONE);
    }
}
