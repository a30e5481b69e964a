/*
 * Reports whether the screen is round, worked out when a BoolPref calls read rather than at
 * construction.
 */
package app.sensor.state;

import android.content.res.Configuration;
import android.os.Build;
import android.view.WindowInsets;

import app.status.state.ValueSource;
import app.timestarter.TimeStarterApp;

public final class InsetsWrapper implements ValueSource {
    private boolean isRound;

    public InsetsWrapper(WindowInsets v) {
        // isRound stays false when no insets are given or the API level is below the one that
        // added WindowInsets.isRound.
        if (v != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isRound = v.isRound();
        }
    }

    @Override
    public Object read() {
        // The configuration is preferred where available; the insets are the fallback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Configuration c = TimeStarterApp.instance.getResources().getConfiguration();
                // Any failure reading the configuration falls through to the value captured from
                // the insets.
                return c.isScreenRound();
            } catch (Exception ex) {
                // Ignore
            }
        }
        return isRound;
    }
}
