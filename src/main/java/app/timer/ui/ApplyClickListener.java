/*
 * Click handler that ignores the tapped view and opens the time settings screen from the owning
 * settings activity.
 */
package app.timer.ui;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {

    private CheckBoxSettingsActivity owner;

    ApplyClickListener(CheckBoxSettingsActivity settingsActivity) {
        super();
        owner = settingsActivity;
    }

    @Override
    public final void onClick(View vView) {
        TimeSettingsActivity.start(owner);
    }
}
