/*
 * Opens the settings screen through ActivityRouter.showSettings when tapped, passing the owning
 * TimeStarterSettings to it.
 */
package app.timer.ui;

import android.view.View;

import app.timestarter.ActivityRouter;

final class ShowSettingsClickListener implements View.OnClickListener {
    private TimeStarterSettings host;

    ShowSettingsClickListener(TimeStarterSettings owner) {
        host = owner;
    }

    @Override
    public final void onClick(View view) {
        ActivityRouter.showSettings(host);
    }
}
