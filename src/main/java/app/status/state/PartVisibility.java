/*
 * A two-state on/off value, used as the stored value of many BoolPrefs.
 */
package app.status.state;

/** An on/off state. */
public enum PartVisibility {
    On,

    Off;

    public static boolean isOn(BoolPref valueHolder) {

        // A null value counts as off, so isOn returns false until the pref is first set.
        if (valueHolder.getValue() == PartVisibility.On) {
            return true;
        }
        else {
            return false;
        }
    }

    /** Translates a boolean to a PartVisibility value. */
    public static PartVisibility fromBoolean(boolean value){
        return value ? PartVisibility.On : PartVisibility.Off;
    }
}
