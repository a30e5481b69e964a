package app.timer.ui;

import android.view.View;

final class ActionClickListener2 implements View.OnClickListener {
    private ActionListActivity owner;

    ActionClickListener2(ActionListActivity actionListActivity) {
        this.owner = actionListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onItemClick(view);
    }
}
