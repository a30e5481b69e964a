/*
 * Passes a long press to the launcher's handler and returns true, which consumes the event so no
 * click follows it.
 */
package app.timer.ui;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    private ConditionalsLauncher m;

    ItemLongClickListener(ConditionalsLauncher listLauncher) {
        m = listLauncher;
    }

    @Override
    public final boolean onLongClick(View view) {
        m.onItemLongClick(view);
        return true;
    }
}
