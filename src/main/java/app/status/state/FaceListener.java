/*
 * Called with the key of the changed value; direct calls at start pass null.
 */
package app.status.state;

/** Implement this if you want to register for changes on a setting. */
public interface FaceListener {
    void onSettingChanged(SettingKey key);
}
