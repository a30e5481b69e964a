/*
 * A value whose listener list is supplied, and possibly shared, by its owner; setValue only
 * stores, so the owner must notify the listeners itself.
 */
package app.status.state;

import java.util.List;

/** A value whose listeners are kept in a list given by its owner. */
public class ListValue extends PartDescription {
    /** The listeners notified on changes of this value. */
    private List items;

    public ListValue(SettingKey key, List list) {
        super(key);
        // Kept by reference and not copied, so the owner and this value see the same listeners.
        items = list;
    }

    /** Sets the value without notifying the listeners. */
    public final void setValue(Object value) {
        this.value = value;
    }

    @Override
    protected final List getListeners() {
        return items;
    }
}
