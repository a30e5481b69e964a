/*
 * Resets the step-counter-since-reset value when the button is tapped, by passing the owning
 * TimeStarterSettings and that key to its static resetCounter.
 */
package app.timer.ui;

import android.view.View;

import app.status.state.SettingKey;

final class StepCounterResetClickListener implements View.OnClickListener {
    private TimeStarterSettings host;

    StepCounterResetClickListener(TimeStarterSettings owner) {
        host = owner;
    }

    @Override
    public final void onClick(View view) {
        TimeStarterSettings.resetCounter(host, SettingKey.StepCounterSinceReset);
    }
}
