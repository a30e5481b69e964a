/*
 * Runnable that, when run, passes its stored action type and picker activity to
 * ActionPickerActivity.onActionSelected.
 */
package app.timer.ui;

import app.complication.model.ActionType;

final class ActionRunnable implements Runnable {
    private ActionPickerActivity owner;
    private final ActionType action;

    ActionRunnable(ActionPickerActivity owner, ActionType action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void run() {
        ActionPickerActivity.onActionSelected(owner, action);
    }
}
