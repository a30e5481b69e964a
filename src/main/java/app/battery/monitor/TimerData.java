/*
 * Runs one timer at a time, chosen from the stored timer list, and reports its progress.
 * elapsedMillis is the single time value: time run for a count-up timer, time left for a
 * countdown; its listener splits it into hours, minutes and seconds. Changing timerConfig saves
 * the old timer's progress in savedTimers by id and restores the new one's. Changing timerState
 * goes through onStateChanged, which sets runState.startTime. After attachConfig, each
 * fractional-seconds tick calls updateRemaining, which stops a finished countdown and fires the
 * end signals.
 */
package app.battery.monitor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import app.face.render.RingtoneHost;
import app.timer.ui.R;
import app.timestarter.ActivityRouter;
import app.timestarter.AppSettings;
import app.timestarter.TimeStarterApp;
import app.status.state.BoolPref;
import app.status.state.FaceListener;
import app.status.state.PartDescription;
import app.status.state.SettingKey;
import app.complication.model.ConfigFlags;
import app.complication.model.Item;
import app.export.Equality;
import app.complication.model.TimerNotification;
import app.complication.model.TimerState;
import app.complication.model.TimerType;
import ru.rallerel.c.ui.MessageDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TimerData extends PartDescription {
    public BoolPref elapsedMillis;
    public BoolPref timerState;
    public BoolPref timerConfig;
    public BoolPref hours;
    public BoolPref minutes;
    public BoolPref seconds;
    /**
     * The live run. startTime is the wall-clock anchor that updateRemaining measures from, and
     * targetToday says whether a till-time countdown's target is today.
     */
    SettingState runState;
    /**
     * The timer that the current progress belongs to. The listener compares it with the new
     * timerConfig value to decide what to save and what to restore.
     */
    Item currentConfig;
    /**
     * Progress per timer id, kept as SettingState with index holding elapsedMillis, so switching
     * back to a timer resumes where it was.
     */
    final Map savedTimers;
    /** Counts the changes of the state: the repeats of an end's messages stop when it changes again. */
    int stateChanges;
    /** The vibration of the timer's signals. */
    static final long[] VIBRATION = {0, 500, 250, 500};

    public TimerData() {
        super(SettingKey.Group);
        this.savedTimers = new HashMap();
        this.elapsedMillis = new BoolPref(SettingKey.TimerTimeInMillis);
        this.timerState = new BoolPref(SettingKey.TimerMode);
        this.timerConfig = new BoolPref(SettingKey.TimerNotification);
        this.hours = new BoolPref(SettingKey.TimerHours);
        this.minutes = new BoolPref(SettingKey.TimerMinutes);
        this.seconds = new BoolPref(SettingKey.TimerSeconds);
        this.runState = new SettingState(0, 0L, false);
        this.elapsedMillis.setValue(Integer.valueOf(0));
        this.timerState.setValue(TimerState.Stopped);
        this.hours.setValue(Integer.valueOf(0));
        this.minutes.setValue(Integer.valueOf(0));
        this.seconds.setValue(Integer.valueOf(0));
        this.elapsedMillis.addListener(new FaceListener() {
            @Override
            public final void onSettingChanged(SettingKey key) {
                TimerData.this.splitElapsed();
            }
        });
        this.timerState.addListener(new FaceListener() {
            @Override
            public final void onSettingChanged(SettingKey key) {
                // Counted first, so repeats scheduled by an earlier end see a different count and
                // stay quiet.
                TimerData.this.stateChanges++;
                // onStateChanged can itself turn a start into Stopped when no timer is configured.
                // That nested change re-enters this listener, so the check below sees Stopped and
                // gives no start signal.
                TimerData.this.onStateChanged();
                if (TimerData.this.timerState.getValue() == TimerState.Started) {
                    TimerData.this.signal(true);
                }
            }
        });
        this.timerConfig.addListener(new FaceListener() {
            @Override
            public final void onSettingChanged(SettingKey key) {
                Item item = (Item) TimerData.this.timerConfig.getValue();
                AppSettings settings = TimeStarterApp.instance.settings;
                // another timer is chosen, or the first one is taken at the start of the app
                boolean other = item != null && (TimerData.this.currentConfig == null || !Equality.equalsNullSafe(item.name, TimerData.this.currentConfig.name));
                // Auto-stop applies only to a switch between two timers, never to the first pick
                // at start-up.
                if (other && TimerData.this.currentConfig != null && settings.isAutoStop() && TimerData.this.timerState.getValue() == TimerState.Started) {
                    TimerData.this.timerState.setValue(TimerState.Stopped);
                }
                // keep the progress of the previous timer and restore the one of the new timer
                if (TimerData.this.currentConfig != null && TimerData.this.currentConfig != item) {
                    // Either a new SettingState is stored, or the saved one is updated in place
                    // with the current startTime, targetToday and elapsed value.
                    SettingState settingState = (SettingState) TimerData.this.savedTimers.get(TimerData.this.currentConfig.id);
                    if (settingState == null) {
                        TimerData.this.savedTimers.put(TimerData.this.currentConfig.id, new SettingState((Integer) TimerData.this.elapsedMillis.getValue(), TimerData.this.runState.startTime, TimerData.this.runState.targetToday));
                    } else {
                        settingState.targetToday = TimerData.this.runState.targetToday;
                        settingState.startTime = TimerData.this.runState.startTime;
                        settingState.index = (Integer) TimerData.this.elapsedMillis.getValue();
                    }
                    // A timer not seen before starts from zero with no anchor.
                    SettingState settingState2 = item == null ? null : (SettingState) TimerData.this.savedTimers.get(item.id);
                    if (settingState2 == null) {
                        TimerData.this.runState.targetToday = false;
                        TimerData.this.runState.startTime = 0L;
                        TimerData.this.elapsedMillis.setValue(Integer.valueOf(0));
                    } else {
                        TimerData.this.runState.targetToday = settingState2.targetToday;
                        TimerData.this.runState.startTime = settingState2.startTime;
                        TimerData.this.elapsedMillis.setValue(Integer.valueOf(settingState2.index));
                    }
                }
                // Set after the restore; onStateChanged then recomputes the anchor from the
                // restored value if the timer is running.
                TimerData.this.currentConfig = item;
                TimerData.this.onStateChanged();
                // Auto-start follows any real change of timer, including the first pick made by
                // attachConfig.
                if (other && settings.isAutoStart() && TimerData.this.timerState.getValue() != TimerState.Started) {
                    TimerData.this.timerState.setValue(TimerState.Started);
                }
            }
        });
        splitElapsed();
    }

    /**
     * Only Reset and Started do work here; for Stopped it just refreshes the value through
     * updateRemaining.
     */
    final void onStateChanged() {
        Item item = (Item) this.timerConfig.getValue();
        if (this.timerState.getValue() == TimerState.Reset) {
            ActivityRouter.resetApp(TimeStarterApp.instance, true, false);
            this.elapsedMillis.setValue(Integer.valueOf(0));
            this.hours.setValue(Integer.valueOf(0));
            this.minutes.setValue(Integer.valueOf(0));
            this.seconds.setValue(Integer.valueOf(0));
            this.runState.startTime = 0;
        } else if (this.timerState.getValue() == TimerState.Started) {
            // A start with no chosen timer takes the first stored one; setting it runs the
            // timerConfig listener first.
            if (item == null && (item = findConfig()) != null) {
                this.timerConfig.setValue(item);
            }
            // With no timer stored, the start is undone and the return skips updateRemaining.
            if (item == null) {
                this.timerState.setValue(TimerState.Stopped);
                MessageDialog.showToast(R.string.no_timer_configured, TimeStarterApp.instance);
                return;
            } else if (item.timerType == TimerType.CountDownTillTime) {
                // Anchors at now and compares the time of day with endTime, both in ms since
                // midnight. At 08:00 (28800000) with endTime 09:00 (32400000) the target is today;
                // at 10:00 it is tomorrow.
                this.runState.startTime = System.currentTimeMillis();
                Calendar instance = Calendar.getInstance();
                long timeInMillis = instance.getTimeInMillis();
                Equality.clearTimeOfDay(instance);
                if (timeInMillis - instance.getTimeInMillis() < item.endTime) {
                    this.runState.targetToday = true;
                } else {
                    this.runState.targetToday = false;
                }
            } else if (((Integer) this.elapsedMillis.getValue()).intValue() == 0) {
                this.runState.startTime = System.currentTimeMillis();
            } else if (item.timerType == TimerType.CountUp) {
                // Count-up resumes: the anchor moves back by the time already run, e.g. 90000 ms
                // shown puts startTime 90 s ago.
                this.runState.startTime = System.currentTimeMillis() - ((Integer) this.elapsedMillis.getValue()).intValue();
            } else if (item.startTime - ((Integer) this.elapsedMillis.getValue()).intValue() <= 0) {
                this.runState.startTime = System.currentTimeMillis();
            } else {
                // E.g. length 60000 with 45000 left puts startTime 15 s ago, and updateRemaining
                // then gives 60000 - 15000 = 45000.
                this.runState.startTime = System.currentTimeMillis() - (item.startTime - ((Integer) this.elapsedMillis.getValue()).intValue());
            }
        }
        updateRemaining();
    }

    public final void updateRemaining() {
        if (this.timerState.getValue() == TimerState.Started) {
            boolean done = false;
            // Ms since the anchor; the int cast wraps after about 24.8 days. The switch below
            // needs timerConfig to be set, and onStateChanged stops any start that has no timer.
            int value = (int) (System.currentTimeMillis() - this.runState.startTime);
            switch (((Item) this.timerConfig.getValue()).timerType) {
                case CountDownTillTime:
                    Calendar instance = Calendar.getInstance();
                    instance.setTimeInMillis(this.runState.startTime);
                    Equality.clearTimeOfDay(instance);
                    // value first holds the anchor's time of day. value2 is endTime minus that
                    // minus the time since the anchor, i.e. endTime minus the current time of day.
                    // Started at 08:00 for 09:00, ten minutes later: 32400000 - 28800000 - 600000
                    // = 3000000 (50 min).
                    value = (int) (this.runState.startTime - instance.getTimeInMillis());
                    int value2 = ((Item) this.timerConfig.getValue()).endTime - value - ((int) (System.currentTimeMillis() - this.runState.startTime));
                    // target time already passed when started: count down to the next day
                    if (value2 <= 0 && !this.runState.targetToday) {
                        // E.g. started at 22:00 for 06:00: 21600000 - 79200000 = -57600000, plus
                        // 86400000 gives 28800000 (8 h).
                        value2 += 86400000;
                    }
                    if (value2 <= 0) {
                        value = 0;
                        done = true;
                        break;
                    } else {
                        value = value2;
                        break;
                    }
                case CountDownInterval:
                    // Here item.startTime is the length; the countdown is done once the time run
                    // reaches it.
                    if (((Item) this.timerConfig.getValue()).startTime <= value) {
                        value = 0;
                        done = true;
                        break;
                    } else {
                        value = ((Item) this.timerConfig.getValue()).startTime - value;
                        break;
                    }
                // Count-up: the time run is shown as it is.
                default:
                    break;
            }
            this.elapsedMillis.setValue(Integer.valueOf(value));
            // Stopped is set before signal(false), so the repeats it schedules capture the count
            // after this change and last until the next one.
            if (done) {
                this.timerState.setValue(TimerState.Stopped);
                signal(false);
            }
        } else if (this.timerState.getValue() == TimerState.Reset && ((Integer) this.elapsedMillis.getValue()).intValue() != 0) {
            this.elapsedMillis.setValue(Integer.valueOf(0));
        }
    }

    /**
     * The signals of a start, or of a countdown's end (Timer creator options): vibration, then the messages, at the end
     * given RepeatCount times, the First, Second and Third interval apart (an interval of 0 or less: the one before), until
     * the state changes again; at the end the timer's own alarm runs as its editor saved it.
     */
    final void signal(final boolean start) {
        final Item item = (Item) this.timerConfig.getValue();
        AppSettings settings = TimeStarterApp.instance.settings;
        if (item == null) {
            return;
        }
        if (start ? settings.isVibrateOnStart() : settings.isVibrateOnEnd()) {
            vibrate();
        }
        // The timer's own alarm plays only at an end, and only for TimerNotification items.
        if (!start && item instanceof TimerNotification) {
            ring((TimerNotification) item);
        }
        messages(item, start);
        // Repeat k uses the First interval for k = 1, the Second for k = 2 and the Third for every
        // later one, in seconds, added up. With RepeatCount 4 and intervals 10, 0, 30, the repeats
        // come at 10 s, 20 s and 50 s. A start schedules none.
        int[] intervals = {settings.getFirstInterval(), settings.getSecondInterval(), settings.getThirdInterval()};
        final int changes = this.stateChanges;
        int interval = 0;
        int delay = 0;
        for (int i = 1; !start && i < settings.getRepeatCount(); i++) {
            if (intervals[Math.min(i, 3) - 1] > 0) {
                interval = intervals[Math.min(i, 3) - 1];
            }
            delay += interval * 1000;
            TimeStarterApp.instance.runDelayed(delay, new Runnable() {
                @Override
                public void run() {
                    if (TimerData.this.stateChanges == changes) {
                        messages(item, false);
                    }
                }
            });
        }
    }

    /** Speech, the alarm sound and the platform notification, as Timer creator options set them; silent mode: no sound. */
    static void messages(Item item, boolean start) {
        AppSettings settings = TimeStarterApp.instance.settings;
        // One text serves both speech and the notification: the timer name, a space, then the
        // start or stop string.
        String text = item.name + " " + TimeStarterApp.instance.getString(start ? R.string.start : R.string.stop);
        if (!settings.isSilentMode() && settings.isSpeechEnabled() && (start ? settings.isSpeechOnStart() : settings.isSpeechOnEnd())) {
            TimeStarterApp.instance.storage.speak(text);
        }
        // The default alarm sound plays only at an end, and not in silent mode.
        if (!settings.isSilentMode() && !start && settings.isAlarmEnabled()) {
            RingtoneHost.ring(new ConfigFlags(false, false, 0, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()));
        }
        // The notification is shown even in silent mode.
        if (settings.isPlatformNotificationEnabled()) {
            showNotification(text);
        }
    }

    /**
     * The timer's own alarm, as TimerEditActivity2 saved it: its first ringtone (Sound) and second (Second sound), each for
     * its loop count, again and again within it when Repeat is on (to the end: for the maximum duration); vibration when
     * Vibrate is checked in its Enabled part.
     */
    static void ring(TimerNotification timer) {
        if (!TimeStarterApp.instance.settings.isSilentMode()) {
            if (timer.vibrate && timer.title != null) {
                // The third argument is sortOrder when it is positive or when there is no
                // duration; otherwise it is maxDurationMs. E.g. sortOrder 0 with hasDuration gives
                // maxDurationMs.
                RingtoneHost.ring(new ConfigFlags(timer.showNotification, timer.hasDuration, timer.sortOrder > 0 || !timer.hasDuration ? timer.sortOrder : timer.maxDurationMs, timer.title));
            }
            if (timer.notify && timer.description != null) {
                // The same choice, made with colorIndex for the second ringtone.
                RingtoneHost.ring(new ConfigFlags(timer.keepScreenOn, timer.hasDuration, timer.colorIndex > 0 || !timer.hasDuration ? timer.colorIndex : timer.maxDurationMs, timer.description));
            }
        }
        // This vibration sits outside the silent-mode check; vibrate still checks the Vibrate
        // switch.
        if (timer.repeat && timer.autoStart) {
            vibrate();
        }
    }

    /** Vibrates, unless the Vibrate switch of Timer creator options is off. */
    public static void vibrate() {
        // Pattern: wait 0 ms, vibrate 500, pause 250, vibrate 500. Repeat index -1 plays it once.
        if (TimeStarterApp.instance.settings.isVibrationEnabled()) {
            ((Vibrator) TimeStarterApp.instance.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATION, -1);
        }
    }

    /** Shows the text in the timer's platform notification; it makes no sound (the alarm is the sound). */
    public static void showNotification(String text) {
        NotificationManager manager = (NotificationManager) TimeStarterApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(TimeStarterApp.instance);
        // Channels are required from API 26, and IMPORTANCE_LOW gives no sound. Creating an
        // existing channel again is allowed, so every call can do it.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("timer", TimeStarterApp.instance.getString(R.string.timer_name), NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("timer");
        }
        // The id is fixed, so each new text replaces the previous notification instead of adding
        // one.
        manager.notify(R.string.timer_name, builder.setSmallIcon(R.drawable.time_action).setContentTitle(text).build());
    }

    final void splitElapsed() {
        // E.g. 3725000 ms gives 1 h, 2 min and 5 s; hours do not wrap at 24.
        int intValue = (Integer) this.elapsedMillis.getValue();
        this.hours.setValue(Integer.valueOf(intValue / 1000 / 60 / 60));
        this.minutes.setValue(Integer.valueOf((intValue / 1000 / 60) % 60));
        this.seconds.setValue(Integer.valueOf((intValue / 1000) % 60));
    }

    @Override
    protected final List getListeners() {
        return null;
    }

    public final void attachConfig() {
        // Hooks onto secondsWithFractionData, which TimeData.update sets on every call, so the
        // timer value moves as often as the clock is updated.
        TimeStarterApp.appState.systemData.timeData.secondsWithFractionData.addListener(new FaceListener() {
            @Override
            public final void onSettingChanged(SettingKey key) {
                TimerData.this.updateRemaining();
            }
        });
        // Setting the first pick runs the timerConfig listener with no currentConfig, so
        // auto-start can start the timer here.
        this.timerConfig.setValue(findConfig());
    }

    /**
     * The chosen timer wins. Otherwise it takes the first entry of the stored JSON list, or null
     * when that list is empty.
     */
    private Item findConfig() {
        if (this.timerConfig.getValue() != null) {
            return (Item) this.timerConfig.getValue();
        }
        List parseList = TimerNotification.parseList(TimeStarterApp.instance.settings.getTimerNotificationsJson());
        if (parseList.size() == 0) {
            return null;
        }
        return (Item) parseList.get(0);
    }
}
