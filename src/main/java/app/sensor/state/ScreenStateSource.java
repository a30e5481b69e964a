/*
 * Converts a screen-on or screen-off broadcast into a PartVisibility value for a BoolPref to
 * store.
 */
package app.sensor.state;

import android.content.Intent;
import android.util.Log;

import app.status.state.PartVisibility;
import app.status.state.ValueSource;

public final class ScreenStateSource implements ValueSource {

    private PartVisibility screenState;

    public ScreenStateSource(Intent batteryStatus) {

        if (Intent.ACTION_SCREEN_OFF.equals(batteryStatus.getAction())) {
            screenState = PartVisibility.Off;
        }
        else if (Intent.ACTION_SCREEN_ON.equals(batteryStatus.getAction())) {
            screenState = PartVisibility.On;
        }
        else {
            // For any other action screenState stays null, so read returns null and a BoolPref set
            // from it holds null.
            Log.e("TimeStarterLog", "Screen state change with unexpected action - "
                + batteryStatus.getAction());
        }
    }

    @Override
    public Object read() {
        return screenState;
    }
}
