package ru.rallerel.skin.binding;

import java.util.List;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Wraps a {@link JList} in single-selection mode and remembers the last
 * accepted selection.
 *
 * <p>Selection changes, double-clicks, Enter and, when reordering is enabled,
 * Ctrl+Up / Ctrl+Down are passed to a {@link SelectionCallbacks}.
 *
 * <p>{@link #restoreSelection()} selects the remembered index again.
 *
 * <p>{@link ItemListModel} lets a single addition, removal or change be
 * announced without replacing the list model.
 */
public final class SelectableList {
    ItemListModel model;

    public SelectableList(int size, boolean enableReorderKey, final JList list, final SelectionCallbacks callbacks) {
        SelectableList.this.list = list;
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(size);
        list.addListSelectionListener(new SelectionHandler(SelectableList.this, list, callbacks));
        list.addMouseListener(new DoubleClickHandler(SelectableList.this, list, callbacks));
        list.addKeyListener(new KeyNavHandler(SelectableList.this, list, callbacks, enableReorderKey));
    }

    public final void restoreSelection() {
        list.setSelectedIndex(selectedIndex);
    }

    public final void setItems(List items) {
        model = new ItemListModel(items);
        list.setModel(model);
    }

    public final void notifyItemAdded() {
        model.notifyAdded();
    }

    public final void notifyItemRemoved(int index) {
        model.notifyRemoved(index);
    }

    public final void notifyItemChanged(int changed) {
        model.notifyChanged(changed);
    }

    public final void notifyRangeChanged(int oldIndex, int newIndex) {
        model.notifyRangeChanged(oldIndex, newIndex);
    }

    int selectedIndex = -1;
    private JList list;
}
