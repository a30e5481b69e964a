/*
 * Opens the rule list for the edited scenario's conditions under request code 3.
 * ItemEditActivity.onActivityResult stores the returned selection.
 */
package app.timer.ui;

import android.view.View;

final class ItemEditDetailsClickListener implements View.OnClickListener {
    private ItemEditActivity host;

    ItemEditDetailsClickListener(ItemEditActivity owner) {
        host = owner;
    }

    @Override
    public final void onClick(View view) {
        RuleListActivity.launch(ItemEditActivity.currentItem.conditions, 3, host);
    }
}
