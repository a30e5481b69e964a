/*
 * Keeps up to five configured time zones as this pref's value and spreads them over five name
 * prefs and five shift prefs, one pair per slot. start loads the stored list and sets it, which
 * runs onValueChanged before any listener hears of it. Slots without an entry get a null name and
 * the device's current shift. The group also watches the timer mode, so selectedTimeZone is
 * cleared once the face leaves time-zone mode.
 */
package app.sensor.state;

import app.complication.model.TimeSource;
import app.complication.model.TimeZoneEntry;
import app.status.state.BoolPref;
import app.status.state.FaceListener;
import app.status.state.SettingKey;
import app.timestarter.TimeStarterApp;

import java.util.Arrays;
import java.util.List;

public final class TimeZoneGroup extends BoolPref implements FaceListener {

    public BoolPref timeZoneName1 = new BoolPref(SettingKey.TimeZoneName1);
    public BoolPref timeZoneName2 = new BoolPref(SettingKey.TimeZoneName2);
    public BoolPref timeZoneName3 = new BoolPref(SettingKey.TimeZoneName3);
    public BoolPref timeZoneName4 = new BoolPref(SettingKey.TimeZoneName4);
    public BoolPref timeZoneName5 = new BoolPref(SettingKey.TimeZoneName5);
    public BoolPref timeZoneShift1 = new BoolPref(SettingKey.TimeZoneShift1);
    public BoolPref timeZoneShift2 = new BoolPref(SettingKey.TimeZoneShift2);
    public BoolPref timeZoneShift3 = new BoolPref(SettingKey.TimeZoneShift3);
    public BoolPref timeZoneShift4 = new BoolPref(SettingKey.TimeZoneShift4);
    public BoolPref timeZoneShift5 = new BoolPref(SettingKey.TimeZoneShift5);
    public BoolPref selectedTimeZone = new BoolPref(SettingKey.SelectedTimeZone);
    /**
     * Both arrays are built after the fields they list, so they hold the initialized prefs; their
     * length of five bounds how many entries are used.
     */
    BoolPref[] shiftValues = new BoolPref[] { timeZoneShift1, timeZoneShift2, timeZoneShift3, timeZoneShift4, timeZoneShift5 };
    private BoolPref[] nameValues = new BoolPref[] { timeZoneName1, timeZoneName2, timeZoneName3, timeZoneName4, timeZoneName5 };

    public TimeZoneGroup() {
        super(SettingKey.TimeZones);
    }

    /**
     * Initialize time zone states from persistent state.
     */
    public void start() {

        String timeZones = TimeStarterApp.instance.settings.getTimeZones();
        List<TimeZoneEntry> values = TimeZoneEntry.parseList(timeZones);

        // setValue stores the array and calls onValueChanged only when it differs from the current
        // value.
        this.setValue(values.toArray(new TimeZoneEntry[values.size()]));

        // If the current time zone shift is not known yet, listen for it
        Integer currentTimeZoneShift = (Integer)TimeStarterApp.appState.systemData.timeData.timeZoneShiftData.getValue();
        // A HrsStateListener is added only while the current shift is still unknown.
        if (currentTimeZoneShift == null) {
            TimeStarterApp.appState.systemData.timeData.timeZoneShiftData.addListener(new HrsStateListener(this));
        }

        // Check if time zone is displayed, to clean selected value
        TimeStarterApp.appState.activityTracker.faceDisplayMode.addListener(this);
    }

    /**
     * Update values of time zones from state
     */
    @Override
    protected void onValueChanged() {

        // May be null before the shift is known, in which case blank slots get a null shift.
        Integer currentTimeZoneShift = (Integer) TimeStarterApp.appState.systemData.timeData.timeZoneShiftData.getValue();
        int i = 0;
        if (value != null) {
            TimeZoneEntry[] items = (TimeZoneEntry[])value;
            // Entries past the fifth are ignored, and i keeps its last position for the loop
            // below. Example: three entries fill slots 0 to 2 and leave i at 3.
            for (i=0; i<items.length && i<shiftValues.length; i++) {
                if (items[i] != null) {
                    nameValues[i].setValue(items[i].name);
                    shiftValues[i].setValue(items[i].timeShift);
                }
                else {
                    // si no es troba cap item, s'assigna la zona actual
                    nameValues[i].setValue(null);
                    shiftValues[i].setValue(currentTimeZoneShift);
                }

            }
        }
        // Fills the remaining slots; with a null value i is still 0, so all five get a null name
        // and the current shift.
        for(; i<shiftValues.length; i++) {
            // si queden items per omplir, s'assigna la zona actual.
            nameValues[i].setValue(null);
            shiftValues[i].setValue(currentTimeZoneShift);
        }
    }

    /**
     * Selects the zone a press of "Time to timezone" shows: the first one as the face enters
     * time-zone mode, then the next on each press. Returns true when it stepped to the next zone
     * within the mode, false when the mode is to be switched (entered, or left after the last zone).
     */
    public boolean selectNext() {
        boolean shown = TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue() == TimeSource.TimeZone;
        List zones = Arrays.asList(value == null ? new Object[0] : (Object[]) value);
        int next = shown ? zones.indexOf(selectedTimeZone.getValue()) + 1 : 0;
        if (next < zones.size()) {
            selectedTimeZone.setValue(zones.get(next));
        }
        return shown && next < zones.size();
    }

    @Override
    public void onSettingChanged(SettingKey key) {
        // Any key other than FaceDisplayMode, including null, is ignored.
        if (key != SettingKey.FaceDisplayMode) {
            return;
        }

        // Si ja no es time zone, reset selected-timezone
        if (TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue() != TimeSource.TimeZone) {
            selectedTimeZone.setValue(null);
        }
    }
}
