/*
 * Opens the action list for the edited scenario's trueActions under request code 1.
 * ItemEditActivity replaces that list when the result comes back.
 */
package app.timer.ui;

import android.view.View;

final class ItemEditStartClickListener implements View.OnClickListener {
    private ItemEditActivity host;

    ItemEditStartClickListener(ItemEditActivity owner) {
        host = owner;
    }

    @Override
    public final void onClick(View view) {
        ActionListActivity.start(ItemEditActivity.currentItem.trueActions, true, false, 1, host);
    }
}
