/*
 * Routes the app's parts: the gesture router that is active or inactive, and the resets that a
 * timer reset starts. All members are static (callers also reach them through a null reference).
 */
package app.timestarter;

import android.content.Context;

import app.battery.monitor.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

public final class ActivityRouter {
    /** The parts routed as active, in the order they became active. */
    static final List<Routable> active = new ArrayList<Routable>();

    private ActivityRouter() {
    }

    public static void routeActive(Routable part) {
        if (!active.contains(part)) {
            active.add(part);
        }
    }

    public static void routeInactive(Routable part) {
        active.remove(part);
    }

    /**
     * Sets the activity counters counted since the last reset (steps, step counter, distance,
     * calories) back to zero, and the mobile traffic counted since then.
     */
    public static void resetApp(Context context, boolean activityCounters, boolean trafficCounters) {
        if (activityCounters) {
            ActivityTracker tracker = TimeStarterApp.appState.activityTracker;
            tracker.stepsSinceReset.setValue(Integer.valueOf(0));
            tracker.stepCounterSinceReset.setValue(Integer.valueOf(0));
            tracker.distanceSinceReset.setValue(Float.valueOf(0f));
            tracker.caloriesSinceReset.setValue(Float.valueOf(0f));
        }
        if (trafficCounters) {
            TimeStarterApp.appState.systemData.mobileTraffic.resetCounters();
        }
    }
}
