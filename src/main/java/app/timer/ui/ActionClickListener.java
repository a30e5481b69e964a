package app.timer.ui;

import android.view.View;

import app.complication.model.ActionType;

final class ActionClickListener implements View.OnClickListener {
    private ActionPickerActivity owner;
    private final ActionType action;

    ActionClickListener(ActionPickerActivity owner, ActionType action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        owner.onSelectAction(action);
    }
}
