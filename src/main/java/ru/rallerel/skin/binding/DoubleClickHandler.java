/*
 * Turns a double-click on the list into an activation, passed to the callbacks for the selected
 * row; double-clicks with nothing selected are ignored.
 */
package ru.rallerel.skin.binding;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

final class DoubleClickHandler extends MouseAdapter {

    private final JList list;
    private final SelectionCallbacks callback;

    DoubleClickHandler(SelectableList owner, JList list, SelectionCallbacks callbacks) {
        this.list = list;
        this.callback = callbacks;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // The index activated is the current selection, not the row under the pointer.
        if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0) {
            callback.onActivate(list.getSelectedIndex());
        }
    }
}
