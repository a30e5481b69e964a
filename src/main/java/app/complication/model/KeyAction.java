/*
 * Value holding one hardware key, set from its exact constant name.
 */
package app.complication.model;

public final class KeyAction extends Value {

    public HardwareKey key;

    public KeyAction() {
    }

    public KeyAction(HardwareKey key) {
        this.key = key;
    }

    @Override
    public final String parseValue(String data) {
        // valueOf throws IllegalArgumentException for an unknown name and leaves key unchanged;
        // the result is always null.
        this.key = HardwareKey.valueOf(data);

        return null;
    }

    @Override
    public final String toString() {
        return super.toString() + key;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof KeyAction)) return false;

        final KeyAction action = (KeyAction) o;

        // Equality looks only at key.
        if (action.key != key) return false;

        return true;
    }
}
