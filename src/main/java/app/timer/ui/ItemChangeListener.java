/*
 * Handles a two-choice selection: id 0 opens RuleEditorActivity for a new rule with request code
 * 3, and any other id adds a null item.
 */
package app.timer.ui;

final class ItemChangeListener implements SelectionListener {
    private RuleListActivity owner;

    ItemChangeListener(RuleListActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelected(int id) {
        if (id == 0) {
            RuleEditorActivity.launch(null, 3, owner);
        } else {
            owner.addItem(null);
        }
    }
}
