/*
 * Passes each settled, non-empty selection change to the callbacks for approval and, when it is
 * approved or there are no callbacks, stores it as the owner's remembered index.
 */
package ru.rallerel.skin.binding;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionHandler implements ListSelectionListener {
    private SelectableList owner;

    SelectionHandler(SelectableList owner, JList list, SelectionCallbacks callbacks) {
        this.owner = owner;
        this.list = list;
        this.callback = callbacks;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Mouse drags fire a series of events, and only the final one is checked.
        if (e.getValueIsAdjusting()) {
            return;
        }

        int index = list.getSelectedIndex();
        if (index < 0) {
            return;
        }

        boolean allow = true;
        if (callback != null) {
            allow = callback.confirmSelection(index, owner.selectedIndex);
        }
        if (allow) {
            owner.selectedIndex = index;
        }
    }

    private final JList list;
    private final SelectionCallbacks callback;
}
