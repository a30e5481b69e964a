/*
 * Hardware keys that KeyAction stores and parses by constant name.
 */
package app.complication.model;

public enum HardwareKey {
    Back,
    Home,
    Menu,
    VolumeDown,
    VolumeUp,
    VolumeMute
}
