/*
 * Robolectric tests of the step-sensor TimerData in the application's ActivityTracker, driven only
 * through its observable values. The first starts a 90000 ms CountDownInterval config, checks
 * remaining time and minutes, then checks that Reset zeroes elapsedMillis and the tracker's step
 * counter. The second expects a start without config to end Stopped, and a start after one named
 * timer is saved in settings to adopt it.
 */
package app.battery.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.complication.model.Item;
import app.complication.model.TimerNotification;
import app.complication.model.TimerState;
import app.complication.model.TimerType;
import app.timestarter.TimeStarterApp;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerDataTest {

    @Test
    public void countDownRunsAndResetClearsTimerAndCounters() {
        ActivityTracker tracker = TimeStarterApp.appState.activityTracker;
        TimerData timer = tracker.stepSensor;
        TimerNotification config = new TimerNotification();
        config.timerType = TimerType.CountDownInterval;
        config.startTime = 90000;
        timer.timerConfig.setValue(config);

        timer.timerState.setValue(TimerState.Started);
        int left = (Integer) timer.elapsedMillis.getValue();
        // Some time passes between start and read, so the remaining count is checked within a 5000
        // ms window below 90000 rather than exactly.
        assertTrue(left > 85000 && left <= 90000);
        assertEquals(1, timer.minutes.getValue());

        // Setting 12 first makes the later 0 prove that Reset cleared the counter.
        tracker.stepsSinceReset.setValue(Integer.valueOf(12));
        timer.timerState.setValue(TimerState.Reset);
        assertEquals(0, timer.elapsedMillis.getValue());
        assertEquals(0, tracker.stepsSinceReset.getValue());
    }

    @Test
    public void startWithoutTimerStopsAndTakesOneSavedLater() {
        TimerData timer = TimeStarterApp.appState.activityTracker.stepSensor;
        timer.timerState.setValue(TimerState.Started);
        assertEquals(TimerState.Stopped, timer.timerState.getValue());

        TimerNotification config = new TimerNotification();
        config.name = "tea";
        config.timerType = TimerType.CountDownInterval;
        config.startTime = 90000;
        TimeStarterApp.instance.settings.setTimerNotificationsJson(TimerNotification.serializeList(Arrays.asList(config)));
        timer.timerState.setValue(TimerState.Started);
        assertEquals("tea", ((Item) timer.timerConfig.getValue()).name);
        int left = (Integer) timer.elapsedMillis.getValue();
        assertTrue(left > 85000 && left <= 90000);
    }
}
