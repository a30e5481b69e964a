/*
 * Opens PanelEditActivity with no panel, for creating a new one, after bouncing the tapped view.
 */
package app.timer.ui;

import android.view.View;

final class PanelOpenListener implements View.OnClickListener {
    private ActionPanelsLauncher owner;

    PanelOpenListener(ActionPanelsLauncher owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        BaseActivity.bounceView(v);
        PanelEditActivity.start(null, owner);
    }
}
