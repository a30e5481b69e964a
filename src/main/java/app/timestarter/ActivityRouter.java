/*
 * Routes the app's parts: the gesture router that is active or inactive, the resets that a timer
 * reset starts, one delayed alarm per AlarmType, the tick listeners, screens started from any
 * context, panels and other actions in a new window, the settings hub for a gesture without an
 * action and a chooser's action data. All members are static (callers also reach them through a
 * null reference).
 */
package app.timestarter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import app.battery.monitor.ActivityTracker;
import app.complication.model.Trigger;
import app.complication.model.Value;
import app.complication.model.ValueAction;
import app.dalvezo.DataListener;
import app.face.render.ResultCallback;
import app.json.mapping.MappingSerializer;
import app.monitor.events.StepListener;
import app.status.state.FaceListener;
import app.status.state.SettingKey;
import app.timer.ui.MainController;
import app.timer.ui.MainSettingsActivity;
import app.timer.starter.SettingsCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ActivityRouter {
    /** The parts routed as active, in the order they became active. */
    static final List<Routable> active = new ArrayList<Routable>();

    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** One pending alarm per type. */
    private static final Map<AlarmType, Runnable> alarms = new EnumMap<AlarmType, Runnable>(AlarmType.class);
    /** The listeners that take the screen-on ticks. */
    static final List<TickListener> tickListeners = new ArrayList<TickListener>();

    private ActivityRouter() {
    }

    /** Replaces the pending alarm of the type with one that tells the listener after delayMs. */
    public static synchronized void schedule(final AlarmType type, int delayMs, final DataListener listener) {
        Runnable old = alarms.remove(type);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        Runnable alarm = new Runnable() {
            @Override
            public void run() {
                synchronized (ActivityRouter.class) {
                    if (alarms.get(type) != this) {
                        return;
                    }
                    alarms.remove(type);
                }
                // GPS lost for the whole delay: vibrate; the GPS check has the tracker look at
                // the age of its last fix; the weather job re-checks the screen and the time since
                // its last fetch
                if (type == AlarmType.GpsUnavailability) {
                    ((Vibrator) TimeStarterApp.instance.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] {0, 1500}, -1);
                } else if (type == AlarmType.GpsUnavailabilityCheck && listener instanceof StepListener) {
                    ((StepListener) listener).onGpsStatusChanged(true);
                } else if (listener instanceof FaceListener) {
                    ((FaceListener) listener).onSettingChanged(SettingKey.Screen);
                }
            }
        };
        alarms.put(type, alarm);
        handler.postDelayed(alarm, delayMs);
    }

    public static synchronized void cancel(AlarmType type) {
        Runnable alarm = alarms.remove(type);
        if (alarm != null) {
            handler.removeCallbacks(alarm);
        }
    }

    public static synchronized boolean isScheduled(AlarmType type) {
        return alarms.containsKey(type);
    }

    public static synchronized void addTickListener(TickListener listener) {
        if (!tickListeners.contains(listener)) {
            tickListeners.add(listener);
        }
    }

    public static synchronized void removeTickListener(TickListener listener) {
        tickListeners.remove(listener);
    }

    /** Starts the screen in a new task from the application context. */
    public static void launch(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TimeStarterApp.instance.startActivity(intent);
    }

    /** Feeds the accelerometer to the callback until it unregisters itself. */
    public static void register(SettingsCallback callback) {
        SensorManager sensors = (SensorManager) TimeStarterApp.instance.getSystemService(Context.SENSOR_SERVICE);
        sensors.registerListener(callback, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    /** Ends a chooser with the action data it built. */
    public static void route(String actionData, Activity activity) {
        Intent result = new Intent();
        result.putExtra("actionDataExtraName", actionData);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    /** Runs the action in a new window; the gesture it carries (value2) opened it. */
    public static void launch(ValueAction action, Activity activity) {
        MainController.dispatch(action.value2, action, activity, null, null, null);
    }

    /** A gesture or key without an action of its own opens the settings hub. */
    public static void route(Value gesture, Activity activity) {
        showSettings(activity);
    }

    /** Opens the settings hub at its first level. */
    public static void showSettings(Activity activity) {
        MainSettingsActivity.start(activity);
    }

    /** A panel closed by the gesture (or key) that undoes the one that opened it: it goes at once, no transition. */
    public static void release(Value gesture, Activity activity) {
        activity.overridePendingTransition(0, 0);
    }

    /** The index of the face in the list, by its file; the current face when none is given. */
    public static int findPosition(Object face, List faces) {
        if (face == null) {
            face = TimeStarterApp.appState.activityTracker.currentIndicator.getValue();
        }
        if (!(face instanceof MappingSerializer)) {
            return -1;
        }
        File file = ((MappingSerializer) face).mappingFile;
        for (int i = 0; i < faces.size(); i++) {
            MappingSerializer entry = (MappingSerializer) faces.get(i);
            if (entry == face || file != null && file.equals(entry.mappingFile)) {
                return i;
            }
        }
        return -1;
    }

    /** The interval number of the current timer when it is a conditional one (a Trigger), else 0. */
    public static int getIntervalNumber() {
        Object timer = TimeStarterApp.appState.activityTracker.stepSensor.timerConfig.getValue();
        return timer instanceof Trigger ? ((Trigger) timer).count : 0;
    }

    /**
     * Fetches the forecast now, with a progress dialog over the screen (none without one); the result
     * goes to the callback, or becomes the app's forecast without one.
     */
    public static void requestUpdate(Activity activity, ResultCallback callback) {
        TimeStarterApp.instance.timeStarter.fetch(activity == null ? null : ProgressDialog.show(activity, null, null, true), callback);
    }

    /** Replaces the screen that was just finished and started again without a transition. */
    public static void navigate(Object target, Activity activity) {
        activity.overridePendingTransition(0, 0);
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
