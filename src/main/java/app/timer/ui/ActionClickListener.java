package app.timer.ui;

import android.view.View;
import android.widget.ImageView;

import app.complication.model.Action;
import app.complication.model.ActionType;

/**
 * Serves two owners: a row of the action picker (selects the action type) and a panel cell built
 * by ItemViewBuilder (runs the panel action on the cell's own icon).
 */
final class ActionClickListener implements View.OnClickListener {
    private ActionPickerActivity owner;
    private final ActionType action;
    private ItemViewBuilder builder;
    private Action panelAction;
    private ImageView imageView;

    ActionClickListener(ActionPickerActivity owner, ActionType action) {
        this.owner = owner;
        this.action = action;
    }

    ActionClickListener(ItemViewBuilder itemViewBuilder, Action action) {
        this.builder = itemViewBuilder;
        this.panelAction = action;
        this.action = null;
        // The builder's imageView is the icon just built for this cell; the next cell replaces it.
        this.imageView = itemViewBuilder.imageView;
    }

    @Override
    public final void onClick(View view) {
        if (builder != null) {
            builder.host.onActionClicked(panelAction, view, imageView);
        } else {
            ActionPickerActivity.onActionClicked(owner, action);
        }
    }
}
