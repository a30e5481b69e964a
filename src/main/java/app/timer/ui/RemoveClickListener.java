/*
 * Removes one row of ActionListActivity3 together with the matching entry in selectedItems. The
 * row's index is searched at click time, because earlier removals shift it. For example, removing
 * the second of three rows calls selectedItems.remove(1), which works only while the rows and the
 * list stay in step.
 */
package app.timer.ui;

import android.view.View;
import android.widget.LinearLayout;

final class RemoveClickListener implements View.OnClickListener {
    private final LinearLayout container;
    private final LinearLayout row;
    private ActionListActivity3 activity;

    RemoveClickListener(ActionListActivity3 activity, LinearLayout container, LinearLayout row) {
        this.activity = activity;
        this.container = container;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity.bounceView(view);
        for(int i = 0; i < container.getChildCount(); i++) {
            if(row == container.getChildAt(i)) {
                container.removeViewAt(i);
                activity.selectedItems.remove(i);
                break;
            }
        }
    }
}
