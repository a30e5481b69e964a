/*
 * Click listener that forwards taps to PanelEditActivity's static screen handler, passing the
 * activity it holds.
 */
package app.timer.ui;

import android.view.View;

final class ScreenClickListener implements View.OnClickListener {
    private PanelEditActivity owner;

    ScreenClickListener(PanelEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PanelEditActivity.handleScreenClick(owner);
    }
}
