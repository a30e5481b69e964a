/*
 * Keeps the current date and time as separate calendar parts, with an optional clock correction
 * applied. update recomputes the parts at most every 200 ms, but the fractional seconds on every
 * call; refresh recomputes them at once. The correction lives in timeDifferenceData as a
 * SyncRecord: flipping its enabled flag forces a refresh, and every change is saved to the
 * settings. hours12Data follows hours24Data through a listener.
 */
package app.battery.monitor;

import app.timestarter.TimeStarterApp;
import app.status.state.BoolPref;
import app.status.state.FaceListener;
import app.sensor.state.TimeZoneOffset;
import app.status.state.CalendarFieldValue;
import app.status.state.ListValue;
import app.status.state.SettingKey;
import app.face.render.SyncRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class TimeData extends BoolPref {
    public BoolPref timeZoneShiftData;
    public BoolPref timeDifferenceData;
    public BoolPref secondsWithFractionData;
    public CalendarFieldValue hours24Data;
    public ListValue hours12Data;
    public CalendarFieldValue minutesData;
    public CalendarFieldValue secondsData;
    public CalendarFieldValue yearData;
    public CalendarFieldValue monthData;
    public CalendarFieldValue dayOfMonthData;
    public CalendarFieldValue dayOfWeekData;
    private long lastUpdateMillis;
    protected List listeners;
    Boolean lastUseZone;

    public TimeData() {
        super(SettingKey.Group);
        this.listeners = new ArrayList();
        // The second argument is the java.util.Calendar field constant: 1 YEAR, 2 MONTH, 5
        // DAY_OF_MONTH, 7 DAY_OF_WEEK, 11 HOUR_OF_DAY, 12 MINUTE, 13 SECOND.
        this.yearData = new CalendarFieldValue(SettingKey.TimeYear, 1);
        this.monthData = new CalendarFieldValue(SettingKey.TimeMonth, 2);
        this.dayOfMonthData = new CalendarFieldValue(SettingKey.TimeDayOfMonth, 5);
        this.dayOfWeekData = new CalendarFieldValue(SettingKey.TimeDayOfWeek, 7);
        this.hours24Data = new CalendarFieldValue(SettingKey.TimeHours24, 11);
        // hours12Data is handed the listeners list. The hours24 listener below notifies that same
        // list itself, with the TimeHours12 key.
        this.hours12Data = new ListValue(SettingKey.TimeHours12, this.listeners);
        this.minutesData = new CalendarFieldValue(SettingKey.TimeMinutes, 12);
        this.secondsData = new CalendarFieldValue(SettingKey.TimeSeconds, 13);
        this.timeDifferenceData = new BoolPref(SettingKey.TimeDifferenceData, true);
        this.secondsWithFractionData = new BoolPref(SettingKey.TimeSecondsWithFraction);
        this.timeZoneShiftData = new BoolPref(SettingKey.CurrentTimeZoneShift);
        this.yearData.setValue(Integer.valueOf(0));
        this.minutesData.setValue(Integer.valueOf(0));
        this.monthData.setValue(Integer.valueOf(0));
        this.dayOfMonthData.setValue(Integer.valueOf(0));
        this.dayOfWeekData.setValue(Integer.valueOf(0));
        this.hours24Data.setValue(Integer.valueOf(0));
        this.secondsData.setValue(Integer.valueOf(0));
        this.secondsWithFractionData.setValue(Float.valueOf(0.0f));
        this.hours12Data.setValue(Integer.valueOf(0));
        this.timeZoneShiftData.setValue(Integer.valueOf(0));
        // A SyncRecord built from null is the starting correction until DataHub restores the
        // stored one.
        this.timeDifferenceData.setValue(new SyncRecord(null));
        this.hours24Data.addListener(new FaceListener() {
            @Override
            public final void onSettingChanged(SettingKey key) {
                // Derived from the 24-hour value rather than read from Calendar: 13 gives 1, and
                // both 0 and 12 give 0.
                TimeData.this.hours12Data.setValue(Integer.valueOf(((Integer) TimeData.this.hours24Data.getValue()).intValue() % 12));
                for (FaceListener faceListener : (List<FaceListener>) TimeData.this.listeners) {
                    faceListener.onSettingChanged(SettingKey.TimeHours12);
                }
            }
        });
        this.timeDifferenceData.addListener(new FaceListener() {
            @Override
            public final void onSettingChanged(SettingKey key) {
                // The first change only records the enabled flag. Later, a flip of that flag
                // forces refresh, so the shown time moves by the offset at once instead of waiting
                // for the next recalculation in update.
                if (TimeData.this.lastUseZone == null) {
                    TimeData.this.lastUseZone = ((SyncRecord) TimeData.this.timeDifferenceData.getValue()).enabled;
                } else {
                    boolean enabled = ((SyncRecord) TimeData.this.timeDifferenceData.getValue()).enabled;
                    if (enabled != TimeData.this.lastUseZone.booleanValue()) {
                        TimeData.this.refresh();
                    }
                    TimeData.this.lastUseZone = enabled;
                }
                // Every change, including one without a flip, is written back to the settings as
                // the record's string.
                TimeStarterApp.instance.settings.setSyncRecord(((SyncRecord) TimeData.this.timeDifferenceData.getValue()).toString());
            }
        });
    }

    public final void update() {
        Calendar calendar = currentCalendar();
        long timeInMillis = calendar.getTimeInMillis();
        // calendar fields are recalculated at most every 200 ms
        if (timeInMillis - this.lastUpdateMillis > 200) {
            applyCalendar(calendar);
            this.lastUpdateMillis = timeInMillis;
        } else if (this.lastUpdateMillis > timeInMillis) {
            this.lastUpdateMillis = timeInMillis;
        }
        // Runs on every call, throttled or not: the second plus the millisecond part, e.g. 7 s and
        // 250 ms give 7.25. Like applyCalendar, it writes to appState's timeData.
        TimeStarterApp.appState.systemData.timeData.secondsWithFractionData.setValue(Float.valueOf(calendar.get(13) + ((float) (timeInMillis % 1000)) / 1000.0f));
    }

    public final void refresh() {
        applyCalendar(currentCalendar());
    }

    private Calendar currentCalendar() {
        Calendar calendar = Calendar.getInstance();
        // With the correction enabled, the offset is subtracted, e.g. a clockOffset of 1500 shows
        // a time 1.5 s behind the device clock.
        if (((SyncRecord) this.timeDifferenceData.getValue()).enabled) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() - ((SyncRecord) this.timeDifferenceData.getValue()).clockOffset);
        }
        return calendar;
    }

    /**
     * Static, so it fills the timeData of TimeStarterApp.appState whichever instance calls it.
     */
    private static void applyCalendar(Calendar calendar) {
        TimeStarterApp.appState.systemData.timeData.timeZoneShiftData.setFrom(new TimeZoneOffset(calendar));
        TimeStarterApp.appState.systemData.timeData.yearData.setFromCalendar(calendar);
        TimeStarterApp.appState.systemData.timeData.monthData.setFromCalendar(calendar);
        TimeStarterApp.appState.systemData.timeData.dayOfMonthData.setFromCalendar(calendar);
        TimeStarterApp.appState.systemData.timeData.dayOfWeekData.setFromCalendar(calendar);
        TimeStarterApp.appState.systemData.timeData.hours24Data.setFromCalendar(calendar);
        TimeStarterApp.appState.systemData.timeData.minutesData.setFromCalendar(calendar);
        TimeStarterApp.appState.systemData.timeData.secondsData.setFromCalendar(calendar);
    }
}
