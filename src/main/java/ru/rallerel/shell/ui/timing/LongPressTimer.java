/*
 * Tells a second press within the time from a single one. isPressed, called at each press, is true
 * for the second press of a pair; after a single press the action runs once the time has passed
 * without another one. reset drops a pending press and its action.
 */
package ru.rallerel.shell.ui.timing;

import android.os.Handler;
import android.os.Looper;

public final class LongPressTimer {
    private final int millis;
    private final Runnable action;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean pending;
    private final Runnable expiry = new Runnable() {
        @Override
        public void run() {
            pending = false;
            action.run();
        }
    };

    public LongPressTimer(int millis, Runnable action) {
        this.millis = millis;
        this.action = action;
    }

    public boolean isPressed() {
        if (pending) {
            reset();
            return true;
        }
        pending = true;
        handler.postDelayed(expiry, millis);
        return false;
    }

    public void reset() {
        pending = false;
        handler.removeCallbacks(expiry);
    }
}
