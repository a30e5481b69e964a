/*
 * An observable value that notifies only on real changes. setValue skips an equal value; otherwise
 * it stores the new one, runs onValueChanged at once and then queues a NotifyTask on the main
 * thread. NotifyTask reads the package-private listeners, notifying, pending and lastUpdate fields
 * directly.
 */
package app.status.state;

import app.export.Equality;
import app.timestarter.TimeStarterApp;

import java.util.ArrayList;
import java.util.List;

public class BoolPref extends PartDescription {
    List listeners = new ArrayList();

    /**
     * Time in millis of the last finished notification.
     */
    long lastUpdate;

    /** Set when a new notification arrives while the listeners are being notified. */
    boolean pending;

    /** A list of FaceListener objects notifying now. */
    List notifying = new ArrayList();

    public BoolPref(SettingKey key) {
        super(key);
    }

    public BoolPref(SettingKey key, boolean throwOnSame) {
        super(key);
        this.throwOnSame = throwOnSame;
    }

    /** Sets the value read from the given source. */
    public final void setFrom(ValueSource updater) {
        this.setValue(updater.read());
    }

    /**
     * Updates the value of this BoolPref.
     */
    public final void setValue(Object value) {

        // Avoid updates if the value has not changed.
        if (Equality.equalsNullSafe(value, this.value)) {
            if (throwOnSame) {
                throw new IllegalArgumentException("The same value must not be updated, " + key);
            }
            return; // value has not changed.
        }

        this.value = value;
        // Runs on the caller's thread before any listener hears of the change, so subclasses can
        // update dependent prefs first.
        onValueChanged();

        // Without an app instance the value is stored but no listener is notified.
        if (TimeStarterApp.instance != null) {
            TimeStarterApp.instance.runOnMainThread(new NotifyTask(this));
        }
    }

    /**
     * Can be overridden to perform additional work after a value changes state.
     */
    protected void onValueChanged() {
    }

    /**
     * False unless the two-argument constructor was used.
     */
    private boolean throwOnSame;

    public final long getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public final List getListeners() {
        return listeners;
    }
}
