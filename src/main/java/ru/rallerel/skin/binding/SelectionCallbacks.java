package ru.rallerel.skin.binding;

/**
 * Callback interface for a {@link SelectableList} that intercepts
 * selection changes, activations, and reorder requests.
 *
 * <p>{@code confirmSelection} may return {@code false} to reject a selection
 * change, in which case {@link SelectableList} keeps its previously
 * remembered index. {@code onMove} is called for Ctrl+Up / Ctrl+Down when
 * reordering is enabled.
 */
public interface SelectionCallbacks {
    boolean confirmSelection(int index, int prevIndex);

    void onActivate(int index);

    void onMove(int start, int end);
}
