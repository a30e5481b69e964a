package app.timer.ui;

import android.view.View;
import app.complication.model.Action;

final class ActionClickListener implements View.OnClickListener {

    private ItemViewBuilder owner;
    private final Action action;

    ActionClickListener(ItemViewBuilder itemViewBuilder, Action action) {
        this.owner = itemViewBuilder;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        this.owner.host.onActionClicked(this.action, v, this.owner.imageView);
    }
}
