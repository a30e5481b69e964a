/*
 * Forwards a tap on an item to the launcher's click handler, then to its static long-click handler
 * with the same view.
 */
package app.timer.ui;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private ConditionalsLauncher m;

    ItemClickListener(ConditionalsLauncher listLauncher) {
        m = listLauncher;
    }

    @Override
    public final void onClick(View view) {
        m.onItemClick(view);
        ConditionalsLauncher.onItemLongClick(m, view);
    }
}
