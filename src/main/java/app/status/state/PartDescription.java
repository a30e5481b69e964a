/*
 * The base of every observable value: a key, a stored value and a listener list that the subclass
 * supplies. addListener and removeListener work on that list directly. Where subclasses share one
 * list, registering through any of them affects all of them.
 */
package app.status.state;

import java.util.List;

/** Holds a value and the listeners registered for its changes. */
public abstract class PartDescription {

    /** The key reported to the listeners. */
    protected SettingKey key;

    /** The current value. */
    protected Object value;

    public PartDescription(SettingKey key) {
        this.key = key;
    }

    /** Returns the value; subclasses may convert it. */
    public Object read() {
        return getValue();
    }

    public final Object getValue() {
        return value;
    }

    public final SettingKey getKey() {
        return key;
    }

    /** Return the list of listeners to notify when setting changes. */
    protected abstract List getListeners();

    /** Registers a new listener for change events in this part. */
    public final void addListener(FaceListener fl) {

        // Subclasses may have no listener list.
        List listeners = getListeners();
        if (listeners == null) {
            return;
        }
        // A listener already in the list is not added again, so it is notified once per change.
        if (listeners.contains(fl)) {
            return;
        }
        listeners.add(fl);
    }

    /** Remove a previously registered listener. */
    public final void removeListener(FaceListener fl) {

        // Subclasses may have no listener list.
        List listeners = getListeners();
        if (listeners == null) {
            return;
        }
        // Removing a listener that was never added changes nothing.
        listeners.remove(fl);
    }
}
