/*
 * Recomputes today's sunrise and sunset whenever the sun-times sensor or the location source
 * notifies, and keeps the SunTimes object as this part's own value. Its two ListValues share one
 * list and only store, so the group notifies each listener with both keys once both are stored.
 */
package app.sensor.state;

import android.location.Location;

import app.status.state.FaceListener;
import app.status.state.ListValue;
import app.status.state.PartDescription;
import app.status.state.SettingKey;
import app.timestarter.TimeStarterApp;
import app.dalvezo.SunTimes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SunTimesGroup extends PartDescription implements FaceListener {

    /**
     * Also returned by getListeners, so registering on the group or on either ListValue lands in
     * this same list.
     */
    private List listeners = new ArrayList();

    public ListValue sunrise = new ListValue(SettingKey.SunriseTime, listeners);
    public ListValue sunset = new ListValue(SettingKey.SunsetTime, listeners);

    public SunTimesGroup() {
        super(SettingKey.Group);

        sunrise.setValue(0);
        sunset.setValue(0);
    }

    public void start() {
        TimeStarterApp.appState.systemData.timeData.dayOfMonthData.addListener(this);
        TimeStarterApp.appState.sensorGroup.location.addListener(this);

        onSettingChanged(null);
    }

    @Override
    public void onSettingChanged(SettingKey key) {

        Location loc = (Location) TimeStarterApp.appState.sensorGroup.location.getValue();

        // Without a known location the computation uses latitude and longitude 0.
        if (loc == null) {
            value = new SunTimes(Calendar.getInstance(), 0f, 0f);
        }
        else {
            value = new SunTimes(Calendar.getInstance(), loc.getLatitude(), loc.getLongitude());
        }

        // The casts truncate the SunTimes rise and set fields toward zero.
        sunrise.setValue((int)((SunTimes)value).rise);
        sunset.setValue((int)((SunTimes)value).set);

        for (Object l : listeners) {
            FaceListener fl = (FaceListener)l;
            fl.onSettingChanged(SettingKey.SunriseTime);
            fl.onSettingChanged(SettingKey.SunsetTime);
        }
    }

    @Override
    protected List getListeners() {
        return listeners;
    }
}
