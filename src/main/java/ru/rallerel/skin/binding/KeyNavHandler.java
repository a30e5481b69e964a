/*
 * Reacts to keys on the list after its own bindings have moved the selection. Enter activates the
 * selected row, and with reordering enabled Ctrl+Up or Ctrl+Down asks the callbacks to move an
 * item by one row.
 */
package ru.rallerel.skin.binding;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JList;

final class KeyNavHandler extends KeyAdapter {

    private SelectableList owner;

    KeyNavHandler(SelectableList owner, JList list, SelectionCallbacks callbacks, boolean enableReorderKey) {

        this.owner = owner;
        this.list = list;
        this.callback = callbacks;
        this.ctrlReorder = enableReorderKey;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        pressedIndex = list.getSelectedIndex();
    }

    @Override
    public final void keyReleased(KeyEvent e) {
        int index = list.getSelectedIndex();
        // With nothing selected, no key acts.
        if (index == -1) {
            return;
        }
        switch (e.getKeyCode()) {
        case KeyEvent.VK_UP:
            // Only a move up by exactly one row counts: pressed at 3 and released at 2 gives
            // onMove(3, 2), while at the top the selection stays put and nothing moves.
            if (ctrlReorder && e.isControlDown() && (index + 1 == pressedIndex)) {
                callback.onMove(index + 1, index);
            }
            break;
        case KeyEvent.VK_DOWN:
            if (ctrlReorder && e.isControlDown() && (index - 1 == pressedIndex)) {
                callback.onMove(index - 1, index);
            }
            break;
        case KeyEvent.VK_ENTER:
            if (callback != null) {
                callback.onActivate(index);
            }
            break;
        }
    }

    private final JList list;
    private final SelectionCallbacks callback;
    private final boolean ctrlReorder;
    // the selection before the list's own key binding moves it; at either end of the list it does not move
    private int pressedIndex = -1;
}
