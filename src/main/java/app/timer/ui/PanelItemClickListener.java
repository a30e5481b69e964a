/*
 * Handles a tap on one listed panel by bouncing the view first. In pick mode it returns the
 * panel's id with RESULT_OK and closes the list; otherwise it opens PanelEditActivity on that
 * panel.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import app.complication.model.PanelConfig;

final class PanelItemClickListener implements View.OnClickListener {
    private ActionPanelsLauncher owner;
    private final PanelConfig panel;

    PanelItemClickListener(ActionPanelsLauncher owner, PanelConfig panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        ActionPanelsLauncher.bounceView(v);
        // forResult is read at tap time; setupContent sets it once from the launching intent.
        if (owner.forResult) {
            owner.setResult(Activity.RESULT_OK, new Intent().putExtra("panelIdExtraName", panel.id));
            owner.finish();
        } else {
            PanelEditActivity.start(panel, owner);
        }
    }
}
