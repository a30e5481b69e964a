/*
 * Click listener that forwards taps to PanelEditActivity's static arm handler, passing the
 * activity it holds.
 */
package app.timer.ui;

import android.view.View;

final class ArmClickListener implements View.OnClickListener {
    private PanelEditActivity owner;

    ArmClickListener(PanelEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PanelEditActivity.handleArmClick(owner);
    }
}
