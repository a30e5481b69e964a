/*
 * Derives the moon's position in a 29.53-day cycle from the time elapsed since a fixed reference
 * instant. It then picks a localized phase name and a drawable from that percentage. The three
 * ListValues share one listener list and only store their values, so onSettingChanged sets all
 * three and then notifies each listener itself. start hooks the group to the moon-phase sensor and
 * computes the first values. The key passed in is ignored, so every call recomputes everything.
 */
package app.sensor.state;

import app.status.state.BoolPref;
import app.status.state.FaceListener;
import app.status.state.ListValue;
import app.status.state.SettingKey;
import app.timer.ui.BaseActivity;
import app.timer.ui.R;
import app.timestarter.TimeStarterApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Computes the moon phase name, icon and position in the lunar cycle as a percentage. */
public final class MoonPhaseGroup extends BoolPref implements FaceListener {

    /**
     * Shared by all three ListValues, so a listener on any of them receives all three keys; it
     * must be initialized before the fields below, which capture it.
     */
    private List listeners3 = new ArrayList();
    public ListValue moonStateName = new ListValue(SettingKey.MoonStateName, listeners3);
    public ListValue moonStateIcon = new ListValue(SettingKey.MoonStateIcon, listeners3);
    public ListValue moonStateAsPercent = new ListValue(SettingKey.MoonStateAsPercent, listeners3);

    public MoonPhaseGroup() {
        super(SettingKey.Group);
    }

    public void start() {
        TimeStarterApp.appState.systemData.timeData.hours24Data.addListener(this);
        // Computes at once instead of waiting for the first sensor notification; the null key is
        // never read.
        onSettingChanged(null);
    }

    @Override
    public void onSettingChanged(SettingKey key) {
        // The current time is captured before the same Calendar is reset to the reference, which
        // is built in the device's default time zone.
        Calendar cal = Calendar.getInstance();
        long currentMillis = cal.getTimeInMillis();
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        // A full moon (26 Aug 2018, 11:56 UTC): the name and icon bands below begin at full.
        cal.set(Calendar.HOUR_OF_DAY, 15);
        cal.set(Calendar.DAY_OF_MONTH, 26);
        cal.set(Calendar.MONTH, Calendar.AUGUST);
        cal.set(Calendar.YEAR, 2018);

        // Number of 29.53 day lunar cycles elapsed since the reference date
        float julianDays = (currentMillis - cal.getTimeInMillis()) / 29.53f / 1000 / 3600 / 24;
        // Keeps the fractional part of the cycle count, so value runs from 0 up to but not
        // including 100. Example: 45.5 days elapsed gives 45.5 / 29.53 = 1.5408 cycles, val 0.5408
        // and value 54.08, which picks moon_new and weather_17. Before the reference the count is
        // negative and the cast truncates toward zero, so value lies between -100 and 0 and takes
        // the first branches.
        float val = (julianDays - (int) julianDays);
        float value = 100 * val;
        moonStateAsPercent.setValue(value);

        String mName;
        // Eight bands 12.5 wide, centred on multiples of 12.5; the first and last band both yield
        // moon_full, so both ends of the cycle share one name.
        if (value < 6.25) {
            mName = TimeStarterApp.instance.getResources().getString(R.string.moon_full);
        } else if (value < 18.75) {
            mName = TimeStarterApp.instance.getResources().getString(R.string.moon_waning_gibbous);
        } else if (value < 31.25) {
            mName = TimeStarterApp.instance.getResources().getString(R.string.moon_third_quarter);
        } else if (value < 43.75) {
            mName = TimeStarterApp.instance.getResources().getString(R.string.moon_waning_crescent);
        } else if (value < 56.25) {
            mName = TimeStarterApp.instance.getResources().getString(R.string.moon_new);
        } else if (value < 68.75) {
            mName = TimeStarterApp.instance.getResources().getString(R.string.moon_waxing_crescent);
        } else if (value < 81.25) {
            mName = TimeStarterApp.instance.getResources().getString(R.string.moon_first_quarter);
        } else if (value < 93.75) {
            mName = TimeStarterApp.instance.getResources().getString(R.string.moon_waxing_gibbous);
        } else {
            mName = TimeStarterApp.instance.getResources().getString(R.string.moon_full);
        }
        moonStateName.setValue(mName);

        int icon;
        // Eighteen bands, weather_7 through weather_24; most are 6.25 wide, but those near 3,
        // between 46 and 53 and from 96 are narrower.
        if (value < 3) {
            icon = R.drawable.weather_7;
        } else if (value < 9.375) {
            icon = R.drawable.weather_8;
        } else if (value < 15.625) {
            icon = R.drawable.weather_9;
        } else if (value < 21.875) {
            icon = R.drawable.weather_10;
        } else if (value < 28.125) {
            icon = R.drawable.weather_11;
        } else if (value < 34.375) {
            icon = R.drawable.weather_12;
        } else if (value < 40.625) {
            icon = R.drawable.weather_13;
        } else if (value < 46) {
            icon = R.drawable.weather_14;
        } else if (value < 50) {
            icon = R.drawable.weather_15;
        } else if (value < 53) {
            icon = R.drawable.weather_16;
        } else if (value < 59.375) {
            icon = R.drawable.weather_17;
        } else if (value < 65.625) {
            icon = R.drawable.weather_18;
        } else if (value < 71.875) {
            icon = R.drawable.weather_19;
        } else if (value < 78.125) {
            icon = R.drawable.weather_20;
        } else if (value < 84.375) {
            icon = R.drawable.weather_21;
        } else if (value < 90.625) {
            icon = R.drawable.weather_22;
        } else if (value < 96) {
            icon = R.drawable.weather_23;
        } else {
            icon = R.drawable.weather_24;
        }

        moonStateIcon.setValue(BaseActivity.getDrawableCompat(TimeStarterApp.instance.getResources(), icon));
        // Runs only after every value is stored, so listeners never see a mix of old and new
        // values; each gets the keys in the order percent, icon, name.
        for (Object listener : listeners3) {
            FaceListener fl = (FaceListener) listener;
            fl.onSettingChanged(SettingKey.MoonStateAsPercent);
            fl.onSettingChanged(SettingKey.MoonStateIcon);
            fl.onSettingChanged(SettingKey.MoonStateName);
        }
    }
}
