/*
 * Opens the interval picker for the timer target, starting from either the passed interval or the
 * stored timer interval. The request code is the Timer ordinal plus one, which
 * ActionChooserActivity.onActivityResult maps back to Timer.
 */
package app.timer.ui;

import android.view.View;

import app.timestarter.TimeStarterApp;

final class TimerOptionClickListener implements View.OnClickListener {


    private final int interval;

    private final boolean useRemembered;

    private ActionChooserActivity activity;

    TimerOptionClickListener(ActionChooserActivity activity, int interval, boolean useRemembered)
    {
        this.activity = activity;
        this.interval = interval;
        this.useRemembered = useRemembered;
    }

    public final void onClick(View view)
    {
        int firstInterval = interval;
        // retrieve last remembered value
        if (useRemembered)
            firstInterval = TimeStarterApp.settings.rememberedTimerInterval();
        // false marks this as the first action, so the picker shows the second-interval checkbox
        // and button.
        IntervalActivity.start(firstInterval, false, ScreenOffTarget.Timer.ordinal() + 1, activity);
    }
}
