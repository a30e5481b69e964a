/*
 * Forwards each click to the owning ActionListActivity's onItemClick, passing the tapped view
 * unchanged.
 */
package app.timer.ui;

import android.view.View;

final class ActionItemClickListener implements View.OnClickListener {
    private ActionListActivity owner;

    ActionItemClickListener(ActionListActivity actionListActivity) {
        this.owner = actionListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onItemClick(view);
    }
}
