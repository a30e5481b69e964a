/*
 * Opens the action list for the edited scenario's falseActions under request code 2.
 * ItemEditActivity replaces that list when the result comes back.
 */
package app.timer.ui;

import android.view.View;

final class ItemEditStopClickListener implements View.OnClickListener {
    private ItemEditActivity host;

    ItemEditStopClickListener(ItemEditActivity owner) {
        host = owner;
    }

    @Override
    public final void onClick(View view) {
        ActionListActivity.start(ItemEditActivity.currentItem.falseActions, true, false, 2, host);
    }
}
