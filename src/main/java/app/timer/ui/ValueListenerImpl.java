/*
 * Turns a selection index into a start of ScreenOnGesturePickerActivity, passing the owning picker
 * and constant 20.
 */
package app.timer.ui;

final class ValueListenerImpl implements SelectionListener {
    private ActionPickerActivity owner;

    ValueListenerImpl(ActionPickerActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelected(int selection) {
        ScreenOnGesturePickerActivity.startForSelection(owner, 20, selection);
    }
}
