/*
 * Turns a power-related Intent into a PartVisibility for a BoolPref to read: On while external
 * power is connected, Off otherwise.
 */
package app.sensor.state;

import android.content.Intent;
import android.os.BatteryManager;

import app.status.state.PartVisibility;
import app.status.state.ValueSource;

/** Esbrina si el dispositiu esta carregant (connectat a la font d'alimentació). */
public final class PowerSource implements ValueSource {

    private PartVisibility screenState;

    public PowerSource(Intent batteryStatus) {

        // The explicit connect and disconnect actions decide directly; any other action, such as a
        // battery status broadcast, falls back to the plugged extra.
        if (Intent.ACTION_POWER_DISCONNECTED.equals(batteryStatus.getAction())) {
            screenState = PartVisibility.Off;
        }
        else if (Intent.ACTION_POWER_CONNECTED.equals(batteryStatus.getAction())) {
            screenState = PartVisibility.On;
        }
        else {
            // Altres accions: es mira l'extra "plugged" de l'intent.
            if (isCharging(batteryStatus)) {
                screenState = PartVisibility.On;
            }
            else {
                screenState = PartVisibility.Off;
            }
        }
    }

    private boolean isCharging(Intent batteryStatus) {
        // A missing extra reads as 0, so an Intent without it yields Off; any nonzero plug type
        // counts as charging.
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

        return (plugged != 0);
    }

    @Override
    public Object read() {
        return screenState;
    }
}
