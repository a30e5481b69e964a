/*
 * Buffers the newest three accelerometer values from onSensorChanged and, when take is called,
 * stops listening and optionally writes those values into TimeSettingsActivity's start or stop
 * coordinate views.
 */
package app.timer.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import app.timer.starter.SettingsCallback;
import app.timestarter.TimeStarterApp;

import java.text.DecimalFormat;

/**
 * Keeps the last accelerometer reading while TimeSettingsActivity asks to take a position; take
 * shows it as the start or stop position and stops listening.
 */
final class SettingsListener implements SettingsCallback {
    private final TimeSettingsActivity activity;
    /**
     * Reused for every event and zero until the first one arrives, so confirming before any event
     * shows 0.00 for each axis.
     */
    private final float[] reading = new float[3];

    SettingsListener(TimeSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        System.arraycopy(event.values, 0, reading, 0, 3);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Unregisters before checking confirmed, so a cancelled dialog also stops updates; when
     * confirmed, each value prints with two decimals, e.g. 9.8066 becomes 9.81, using the default
     * locale's decimal separator.
     */
    void take(boolean start, boolean confirmed) {
        ((SensorManager) TimeStarterApp.instance.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        if (confirmed) {
            DecimalFormat format = new DecimalFormat("0.00");
            (start ? activity.startLatView : activity.stopLatView).setText(format.format(reading[0]));
            (start ? activity.startLonView : activity.stopLonView).setText(format.format(reading[1]));
            (start ? activity.startAltView : activity.stopAltView).setText(format.format(reading[2]));
        }
    }
}
