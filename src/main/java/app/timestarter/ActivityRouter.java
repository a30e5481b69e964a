/*
 * Routes the app's parts: the gesture router that is active or inactive, and the resets that a
 * timer reset starts. All members are static (callers also reach them through a null reference).
 */
package app.timestarter;

import android.content.Context;
import android.os.Vibrator;

import app.battery.monitor.ActivityTracker;
import app.dalvezo.DataListener;
import app.monitor.events.StepListener;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ActivityRouter {
    /** The parts routed as active, in the order they became active. */
    static final List<Routable> active = new ArrayList<Routable>();

    /** The listeners that take the screen-on ticks. */
    static final List<TickListener> tickListeners = new ArrayList<TickListener>();
    /** The pending alarm of each type; a cancelled or replaced alarm does not fire. */
    static final Map<AlarmType, Runnable> alarms = new EnumMap<AlarmType, Runnable>(AlarmType.class);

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

    public static void addTickListener(TickListener listener) {
        if (!tickListeners.contains(listener)) {
            tickListeners.add(listener);
        }
    }

    public static void removeTickListener(TickListener listener) {
        tickListeners.remove(listener);
    }

    public static boolean isScheduled(AlarmType type) {
        return alarms.containsKey(type);
    }

    public static void cancel(AlarmType type) {
        alarms.remove(type);
    }

    /**
     * Fires the alarm after the delay on the main thread: GpsUnavailability vibrates (GPS lost),
     * GpsUnavailabilityCheck has the owner check the age of its last fix.
     */
    public static void schedule(final AlarmType type, int millis, final DataListener owner) {
        Runnable alarm = new Runnable() {
            public void run() {
                if (alarms.get(type) != this) {
                    return;
                }
                alarms.remove(type);
                if (type == AlarmType.GpsUnavailability) {
                    ((Vibrator) TimeStarterApp.instance.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] {0, 1500}, -1);
                } else if (type == AlarmType.GpsUnavailabilityCheck && owner instanceof StepListener) {
                    ((StepListener) owner).onGpsStatusChanged(true);
                }
            }
        };
        alarms.put(type, alarm);
        TimeStarterApp.instance.runDelayed(millis, alarm);
    }
}
