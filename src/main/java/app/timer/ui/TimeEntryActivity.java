/*
 * Edits one stored time zone entry or creates a new one. layoutContent loads the list from
 * settings and picks the entry by the id extra, or builds a default from the device offset. It
 * then splits the entry's signed minute shift into a picker time and a reverse flag. canFinish
 * reloads the list, rebuilds the shift and rejects clashes. It then replaces or appends the entry,
 * saves the serialized list and publishes it as an array to activityTracker.
 */
package app.timer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.timestarter.TimeStarterApp;
import app.complication.model.TimeZoneEntry;
import ru.rallerel.c.ui.MessageDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity for creation of new or editing existing time zone.
 *
 * Zone is represented by its name and its shift (number of minutes) from GMT.
 */
public class TimeEntryActivity extends FormActivity {
    /**
     * Shows the absolute shift as hours and minutes in 24-hour mode; the sign is kept in
     * reverseCheckBox.
     */
    private TimePicker timePicker;
    private EditText labelInput;
    /**
     * Entry set in layoutContent, then changed and saved by canFinish; its id stays fixed so
     * canFinish can find the stored record to replace.
     */
    private TimeZoneEntry entry;
    private CheckBox reverseCheckBox;

    /**
     * Launches activity with blank data that allows user to enter new
     * time zone.
     *
     * @param context android context
     */
    public static void startNew(Context context) {
        // Id 0 tells layoutContent to skip the lookup and build a new entry.
        context.startActivity(new Intent(context, TimeEntryActivity.class).putExtra("idExtraName", 0));
    }

    /**
     * Launches activity with pre-defined data that allows user to enter
     * new information (such as time or name of time zone) into it.
     *
     * @param id ID of previously saved time zone
     * @param context android context
     */
    public static void startEdit(int id, Context context) {
        context.startActivity(new Intent(context, TimeEntryActivity.class).putExtra("idExtraName", id));
    }

    @Override
    protected final void layoutContent(boolean darkTheme, Rect insets, LinearLayout layout) {
        timePicker = new TimePicker(this);
        labelInput = new EditText(this);
        TextView textView = new TextView(this);
        reverseCheckBox = new CheckBox(this);

        timePicker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelInput.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        reverseCheckBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textView.setText(R.string.label);
        reverseCheckBox.setText(R.string.reverse_time);
        ((LinearLayout.LayoutParams) reverseCheckBox.getLayoutParams()).topMargin = 15;
        ((LinearLayout.LayoutParams) timePicker.getLayoutParams()).bottomMargin = 0;

        layout.addView(textView);
        layout.addView(labelInput);
        layout.addView(reverseCheckBox);
        layout.addView(timePicker);

        Calendar c = Calendar.getInstance();
        // Device offset in milliseconds, zone plus daylight saving; divided by 1000 and 60 it
        // becomes minutes, e.g. 10800000 ms gives 180.
        int deviceOffset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);

        // A missing extra gives Integer.MAX_VALUE, which is looked up like any other id; if no
        // entry has it, a new entry is built below.
        int id = getIntent().getIntExtra("idExtraName", Integer.MAX_VALUE);

        String allValues = TimeStarterApp.instance.settings.getTimeZones();
        List<TimeZoneEntry> entries = TimeZoneEntry.parseList(allValues);
        // find necessary entry:
        if (id != 0) {
            for (TimeZoneEntry e : entries) {
                if (e.id == id) {
                    entry = e;
                    break;
                }
            }
        }

        // Reached for id 0 or an id not in the stored list. The ids and names in use are collected
        // so firstMissingId and firstMissingNumberString can derive the new entry's id and name
        // from them.
        if (entry == null) {
            // initial value:
            List<String> names = new ArrayList<String>();
            int[] ids = new int[entries.size()];
            for (int i = 0; i != entries.size(); ++i) {
                TimeZoneEntry e = entries.get(i);
                ids[i] = e.id;
                names.add(e.name);
            }
            int newId = firstMissingId(ids);
            String newName = firstMissingNumberString(names);
            // A new entry starts at the device's own shift, which canFinish refuses unless the
            // user changes the time or the reverse flag.
            entry = new TimeZoneEntry(newId, newName, ((deviceOffset / 1000) / 60));
        }

        // Example: a shift of -330 becomes 330, shown as 5 hours and 30 minutes with reverse
        // checked.
        int timeShift = entry.timeShift;
        if (timeShift < 0) {
            timeShift = -timeShift;
        }
        int hours = (timeShift / 60);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hours);
        timePicker.setCurrentMinute(timeShift - hours * 60);
        if (entry.timeShift < 0) {
            reverseCheckBox.setChecked(true);
        }
        labelInput.setText(entry.name);
    }

    @Override
    protected final boolean canFinish() {
        Resources resources = getResources();

        Calendar c = Calendar.getInstance();
        int deviceOffset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);

        // The list is read again instead of reusing the one from layoutContent, so the checks run
        // against what is stored now.
        String rawValues = TimeStarterApp.instance.settings.getTimeZones();
        List<TimeZoneEntry> entries = TimeZoneEntry.parseList(rawValues);

        int editedEntryIndex = -1;
        for (int i = 0; i != entries.size(); ++i) {
            TimeZoneEntry old = entries.get(i);
            // ids are compared with equals. editedEntryIndex stays -1 for a new entry, which makes
            // the save append instead of replace.
            if (old.id.equals(entry.id)) {
                editedEntryIndex = i;
                break;
            }
        }

        // The entry is updated before validation, so after a refused save it holds the refused
        // values, though nothing is stored.
        entry.timeShift = (timePicker.getCurrentHour() * 60) + timePicker.getCurrentMinute();
        entry.name = labelInput.getText().toString();

        if (reverseCheckBox.isChecked()) {
            entry.timeShift = -entry.timeShift;
        }

        // Example: on a device at GMT+2 without daylight saving, 02:00 unchecked gives 120 and is
        // refused as matching the device.
        if (entry.timeShift == ((deviceOffset / 1000) / 60)) {
            String title = resources.getString(R.string.error);
            String message = resources.getString(R.string.match_device_settings);
            MessageDialog dialog = new MessageDialog(title, message);
            dialog.show2(this, null);
            return false;
        }

        // Another entry with the same shift is refused, and the dialog names it. The edited entry
        // itself is skipped by the id check, so an unchanged shift can be saved again.
        for (TimeZoneEntry e : entries) {
            if (e.timeShift == entry.timeShift && !e.id.equals(entry.id)) {
                String title = resources.getString(R.string.error);
                String message = resources.getString(R.string.already_added) + " (" + e.name + ')';
                MessageDialog dialog = new MessageDialog(title, message);
                dialog.show2(this, null);
                return false;
            }
        }

        // Names must differ from every other entry's name; the comparison is exact and
        // case-sensitive.
        for (TimeZoneEntry e : entries) {
            if (e.name.equals(entry.name) && !e.id.equals(entry.id)) {
                String title = resources.getString(R.string.error);
                String message = resources.getString(R.string.same_name);
                MessageDialog dialog = new MessageDialog(title, message);
                dialog.show2(this, null);
                return false;
            }
        }

        if (editedEntryIndex < 0) {
            entries.add(entry);
        } else {
            entries.set(editedEntryIndex, entry);
        }

        // Settings keep the serialized text, while activityTracker receives the same entries as an
        // array.
        String joinedEntries = TimeZoneEntry.serializeList(entries);
        TimeStarterApp.instance.settings.setTimeZones(joinedEntries);
        TimeStarterApp.appState.activityTracker.timeZones.setValue(entries.toArray(new TimeZoneEntry[entries.size()]));
        return true;
    }
}
