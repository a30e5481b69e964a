/*
 * Click listener that forwards taps to PanelEditActivity's static table handler, passing the
 * activity it holds.
 */
package app.timer.ui;

import android.view.View;

final class TableClickListener implements View.OnClickListener {
    private PanelEditActivity owner;

    TableClickListener(PanelEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PanelEditActivity.handleTableClick(owner);
    }
}
