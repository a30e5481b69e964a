/* Takes the accelerometer readings that a settings screen keeps while it waits to take a position. */
package app.timer.starter;

import android.hardware.SensorEventListener;

public interface SettingsCallback extends SensorEventListener {
}
