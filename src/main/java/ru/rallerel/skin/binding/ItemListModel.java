package ru.rallerel.skin.binding;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model for {@link SelectableList} backed by a plain list.
 *
 * <p>{@code notifyAdded}, {@code notifyRemoved}, {@code notifyChanged} and
 * {@code notifyRangeChanged} fire the matching list events after the
 * underlying list has been changed.
 */
public final class ItemListModel extends AbstractListModel {

    private List items;

    public ItemListModel(List items) {
        this.items = items;
    }

    @Override
    public final int getSize() {
        return items.size();
    }

    @Override
    public final Object getElementAt(int index) {
        return items.get(index);
    }

    public final void notifyAdded() {
        fireIntervalAdded(this, items.size() - 1, items.size() - 1);
    }

    public final void notifyRemoved(int index) {
        fireIntervalRemoved(this, index, index);
    }

    public final void notifyChanged(int index) {
        fireContentsChanged(this, index, index);
    }

    public final void notifyRangeChanged(int oldIndex, int newIndex) {
        fireContentsChanged(this, oldIndex, newIndex);
    }

}
