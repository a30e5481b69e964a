/*
 * Builds a timer editing form in code and saves the result as a TimerNotification in the app
 * settings JSON. layoutContent looks up the timer named in the intent extra, creates each control,
 * and seeds it from that timer or from defaults. Toggle listeners hide or show the dependent
 * panels. onActivityResult stores a picked ringtone or file URI as the tag of one of two labels.
 * canFinish validates the form and copies every control back into the timer before rewriting the
 * list. It also resets or replaces the live timer when that timer has the same name.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import app.timestarter.TimeStarterApp;
import app.status.state.PartVisibility;
import app.complication.model.Item;
import app.complication.model.TimerNotification;
import app.complication.model.TimerState;
import app.complication.model.TimerType;
import app.complication.model.Trigger;
import app.timer.widget.adapter.IntArrayAdapter;
import ru.rallerel.chooser.FileSearchActivity;

public class TimerEditActivity2 extends FormActivity {
    // String resource ids of the mode choices; the second one enables the countdown time
    static final int[] modeIds = new int[] {R.string.timer_mode_alarm, R.string.timer_mode_countdown};
    // String resource ids of the countdown kinds: interval, till time
    private static final int[] intervalIds = new int[] {R.string.timer_interval, R.string.timer_till_time};

    /**
     * Choices for the maximum duration spinner: 5, 10, 15, 20, 30 and 60 minutes in milliseconds.
     * canFinish stores the value at the selected position, and layoutContent selects the entry
     * that equals the saved maxDurationMs exactly.
     */
    private static final int[] durationsMillis = new int[] {
            5 * 60 * 1000,
            10 * 60 * 1000,
            15 * 60 * 1000,
            20 * 60 * 1000,
            30 * 60 * 1000,
            60 * 60 * 1000};

    /**
     * Shared with UnitSpinnerAdapter, which takes its item count and labels from this array.
     */
    static final DurationUnit[] timeUnits = DurationUnit.values();
    private TimePicker timePicker;
    /**
     * Sized from the id arrays so that index i of a button array matches index i of its id array.
     */
    private RadioButton[] modeButtons = new RadioButton[modeIds.length];
    private RadioButton[] intervalButtons = new RadioButton[intervalIds.length];
    private Spinner firstSpinner;
    private Spinner secondSpinner;
    private Spinner preSpinner;
    private Spinner snoozeSpinner;
    private Spinner alarmSpinner;
    private Spinner hourlySpinner;
    private Spinner durationSpinner;
    private CheckBox mainCheck;
    private CheckBox vibrateCheck;
    private CheckBox soundCheck;
    /**
     * Package-private so RadioModeListener can show, hide and read them.
     */
    CheckBox firstUriCheck;
    CheckBox secondUriCheck;
    private CheckBox firstPlayCheck;
    private CheckBox secondPlayCheck;
    private CheckBox repeatCheck;
    private TextView firstUriLabel;
    private TextView secondUriLabel;
    private EditText nameField;

    /**
     * The timer name goes under the same extra key that layoutContent and canFinish read. A null
     * name, or one that matches no timer, opens the form for a new timer.
     */
    public static void launchEditor(String timerName, int requestCode, Activity parentActivity) {
        final Intent detailsIntent = new Intent(parentActivity, TimerEditActivity2.class);
        detailsIntent.putExtra("timerNameExtraName", timerName);
        parentActivity.startActivityForResult(detailsIntent, requestCode);
    }

    @Override
    protected final void layoutContent(final boolean darkTheme, final Rect formFactor, final LinearLayout contentView) {
        Activity context = this;
        timePicker = new TimePicker(context);
        final LinearLayout timeLayout = createColumn(context, 15);
        final LinearLayout snoozeLayout = createColumn(context, 15);
        final LinearLayout ringtoneLayout = createColumn(context, 15);
        // Re-reads the stored list on each layout. timer stays null for a new timer, and every
        // control below then falls back to its default.
        List<TimerNotification> timers = TimerNotification.parseList(TimeStarterApp.instance.settings.getTimerNotificationsJson());
        TimerNotification timer = null;
        final String name = getIntent().getStringExtra("timerNameExtraName");
        if (name != null) {
            timer = (TimerNotification) TimerNotification.findByName(name, timers);
        }

        final TextView textView = new TextView(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, used for width and height throughout.
        final LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
        textView.setLayoutParams(labelParams);
        textView.setText(R.string.timer_name_label);
        final LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        nameParams.setMargins(10, 0, 10, 0);
        contentView.addView(textView);
        nameField = new EditText(context);
        final LinearLayout.LayoutParams nameFieldParams = new LinearLayout.LayoutParams(-1, -2);
        nameField.setLayoutParams(nameFieldParams);
        final LinearLayout.LayoutParams nameFieldParams2 = (LinearLayout.LayoutParams) nameField.getLayoutParams();
        nameFieldParams2.setMargins(10, 0, 10, 10);
        // A new timer, or one without a name, starts with the name "1".
        nameField.setText(timer != null && timer.name != null ? timer.name : "1");
        contentView.addView(nameField);
        final RadioGroup modeGroup = new RadioGroup(context);
        modeGroup.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams modeGroupParams = new LinearLayout.LayoutParams( -2, -2);
        modeGroup.setLayoutParams(modeGroupParams);
        applyRoundedBorder(modeGroup);

        for (int modeIndex = 0; modeIndex < modeButtons.length; modeIndex++) {
            final RadioButton modeButton = new RadioButton(context);
            // Ids start at 1 so RadioModeListener can recover the array index as getId() - 1.
            modeButton.setId(modeIndex + 1);
            modeButton.setText(modeIds[modeIndex]);
            // Attached now but not fired until the buttons are checked near the end of this
            // method.
            modeButton.setOnCheckedChangeListener(new RadioModeListener(this, timeLayout, snoozeLayout, ringtoneLayout));
            modeButtons[modeIndex] = modeButton;
            modeGroup.addView(modeButton);
        }

        contentView.addView(modeGroup);

        getResources();

        mainCheck = new CheckBox(context);
        final LinearLayout.LayoutParams mainCheckParams = new LinearLayout.LayoutParams(-1, -2);
        mainCheck.setLayoutParams(mainCheckParams);
        mainCheck.setText(R.string.timer_enabled);
        final LinearLayout.LayoutParams mainCheckParams2 = (LinearLayout.LayoutParams) mainCheck.getLayoutParams();
        mainCheckParams2.topMargin = 10;
        contentView.addView(mainCheck);

        if (timer != null) {
            // mainCheck mirrors timer.repeat; canFinish writes it back to the same field.
            mainCheck.setChecked(timer.repeat);
        }

        final LinearLayout firstTimerLayout = createColumn(context, 15);

        alarmSpinner = new Spinner(context);
        // A new timer passes -1, so the spinner keeps its default selection unless an interval
        // equals -1.
        addTimeSpinnerRow(alarmSpinner, timer == null ? -1 : timer.countdownMs, firstTimerLayout);
        preSpinner =  new Spinner(context);
        // elapsedMs holds a spinner position rather than a duration, because canFinish saves
        // getSelectedItemPosition() into it.
        addSpinnerRow(timer == null ? -1 : timer.elapsedMs, preSpinner, 10, firstTimerLayout);

        vibrateCheck = new CheckBox(context);
        final LinearLayout.LayoutParams vibrateCheckParams = new LinearLayout.LayoutParams(-1, -2);
        vibrateCheck.setLayoutParams(vibrateCheckParams);
        vibrateCheck.setText(R.string.timer_vibrate);
        final LinearLayout.LayoutParams vibrateCheckParams2 = (LinearLayout.LayoutParams) vibrateCheck.getLayoutParams();
        vibrateCheckParams2.topMargin = 10;
        firstTimerLayout.addView(vibrateCheck);

        if (timer != null && timer.autoStart) {
            vibrateCheck.setChecked(true);
        }

        contentView.addView(firstTimerLayout);

        soundCheck = new CheckBox(context);
        final LinearLayout.LayoutParams soundCheckParams = new LinearLayout.LayoutParams(-1, -2);
        soundCheck.setLayoutParams(soundCheckParams);
        soundCheck.setText(R.string.timer_sound);
        contentView.addView(soundCheck);

        if (timer != null && timer.vibrate) {
            soundCheck.setChecked(true);
        }

        final LinearLayout vibratonLayout = createColumn(context, 15);
        hourlySpinner = new Spinner(context);
        addTimeSpinnerRow(hourlySpinner, timer == null ? -1 : timer.initialCountdownMs, vibratonLayout);
        // The spinner and play check box fields are assigned inline, before the call, so canFinish
        // can read them later. The returned label is the one onActivityResult updates for request
        // codes 1 and 3.
        firstUriLabel = addRingtoneOptions(timer == null ? null : timer.title, timer == null ? -1 : timer.sortOrder, timer == null ? false : timer.showNotification, firstSpinner = new Spinner(context), firstPlayCheck = new CheckBox(context), vibratonLayout, SoundPickerActivity.delayValues, 1, 3);
        contentView.addView(vibratonLayout);

        firstUriCheck = new CheckBox(context);
        final LinearLayout.LayoutParams firstUriCheckParams = new LinearLayout.LayoutParams(-1, -2);
        firstUriCheck.setLayoutParams(firstUriCheckParams);
        firstUriCheck.setText(R.string.timer_first_sound);
        contentView.addView(firstUriCheck);

        if (timer != null && timer.sound) {
            firstUriCheck.setChecked(true);
        }

        snoozeSpinner = new Spinner(context);
        // remainingMs is also a spinner position, saved and restored the same way as elapsedMs.
        addSpinnerRow(timer == null ? -1 : timer.remainingMs, snoozeSpinner, 0, snoozeLayout);
        contentView.addView(snoozeLayout);

        secondUriCheck = new CheckBox(context);
        final LinearLayout.LayoutParams secondUriCheckParams = new LinearLayout.LayoutParams(-1, -2);
        secondUriCheck.setLayoutParams(secondUriCheckParams);
        secondUriCheck.setText(R.string.timer_second_sound);
        contentView.addView(secondUriCheck);

        if (timer != null && timer.notify) {
            secondUriCheck.setChecked(true);
        }

        // The returned label is the one onActivityResult updates for request codes 2 and 4.
        secondUriLabel = addRingtoneOptions(timer == null ? null : timer.description, timer == null ? -1 : timer.colorIndex, timer == null ? false : timer.keepScreenOn, secondSpinner = new Spinner(context), secondPlayCheck = new CheckBox(context), ringtoneLayout, SoundPickerActivity.delayValues, 2, 4);
        contentView.addView(ringtoneLayout);

        // Listeners are attached only after the boxes have been checked from the saved timer, so
        // restoring did not fire them. The panel visibility is therefore set explicitly further
        // down.
        mainCheck.setOnCheckedChangeListener(new PrimaryToggleListener(this, firstTimerLayout));
        soundCheck.setOnCheckedChangeListener(new RepeatToggleListener(this, vibratonLayout));
        firstUriCheck.setOnCheckedChangeListener(new ReminderToggleListener(this, snoozeLayout));
        secondUriCheck.setOnCheckedChangeListener(new SoundToggleListener(this, ringtoneLayout));

        final RadioGroup intervalGroup = new RadioGroup(context);
        intervalGroup.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams intervalGroupParams = new LinearLayout.LayoutParams(-2, -2);
        intervalGroup.setLayoutParams(intervalGroupParams);
        // any becomes true for every existing timer, because both ids match a branch. The fallback
        // below therefore only selects till-time for new timers. An existing timer of some other
        // type leaves both buttons unchecked, and canFinish then saves it as CountDownTillTime.
        boolean any = false;

        for (int intervalIndex = 0; intervalIndex < intervalButtons.length; intervalIndex++) {
            final RadioButton intervalButton = new RadioButton(context);
            intervalButton.setId(intervalIndex + 1);
            intervalButton.setText(intervalIds[intervalIndex]);

            if (timer != null) {
                if (intervalIds[intervalIndex] == R.string.timer_interval) {
                    intervalButton.setChecked(timer.timerType == TimerType.CountDownInterval);
                    any = true;
                } else if (intervalIds[intervalIndex] == R.string.timer_till_time) {
                    intervalButton.setChecked(timer.timerType == TimerType.CountDownTillTime);
                    any = true;
                }
            }

            intervalButtons[intervalIndex] = intervalButton;
            intervalGroup.addView(intervalButton);
        }

        if (!any) {
            for (int intervalIndex = 0; intervalIndex < intervalButtons.length; intervalIndex++) {
                if (intervalIds[intervalIndex] == R.string.timer_till_time) {
                    intervalButtons[intervalIndex].setChecked(true);
                    break;
                }
            }
        }

        timeLayout.addView(intervalGroup);

        timeLayout.setGravity(Gravity.CENTER);
        timePicker.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        timeLayout.addView(timePicker);
        final LinearLayout.LayoutParams timeLayoutParams = (LinearLayout.LayoutParams) timeLayout.getLayoutParams();
        timeLayoutParams.topMargin = 20;
        contentView.addView(timeLayout);

        repeatCheck = new CheckBox(context);
        final LinearLayout.LayoutParams repeatCheckParams = new LinearLayout.LayoutParams(-1, -2);
        repeatCheck.setLayoutParams(repeatCheckParams);
        repeatCheck.setText(R.string.timer_repeat);
        final LinearLayout.LayoutParams repeatCheckParams2 = (LinearLayout.LayoutParams) repeatCheck.getLayoutParams();
        repeatCheckParams2.topMargin = 7;
        timeLayout.addView(repeatCheck);

        if (timer != null && timer.hasDuration) {
            repeatCheck.setChecked(true);
        }

        // Holds the max duration choices; shown only while repeatCheck is checked.
        final LinearLayout durationLayout = createColumn(context,  15);
        final TextView maxDurationLabel = new TextView(context);
        final LinearLayout.LayoutParams maxDurationLabelParams = new LinearLayout.LayoutParams(-1, -2);
        maxDurationLabel.setLayoutParams(maxDurationLabelParams);
        maxDurationLabel.setText(R.string.timer_max_duration);
        durationLayout.addView(maxDurationLabel);
        durationSpinner = new Spinner(context);
        final LinearLayout.LayoutParams durationSpinnerParams = new LinearLayout.LayoutParams( -1, -2);
        durationSpinner.setLayoutParams(durationSpinnerParams);
        durationSpinner.setAdapter(new IntArrayAdapter(durationsMillis, context));

        if (timer != null) {
            for (int durationIndex = 0; durationIndex < durationsMillis.length; durationIndex++) {
                if (durationsMillis[durationIndex] == timer.maxDurationMs) {
                    durationSpinner.setSelection(durationIndex);
                    break;
                }
            }
        }

        durationLayout.addView(durationSpinner);
        repeatCheck.setOnCheckedChangeListener(new NotifyToggleListener(this, durationLayout));
        timeLayout.addView(durationLayout);

        // Sets the initial panel state by hand, since the check box listeners were not attached
        // during the restore above.
        if (timer != null) {
            setVisible(vibratonLayout, timer.vibrate);
        } else {
            setVisible(vibratonLayout, false);
        }

        if (timer != null) {
            setVisible(firstTimerLayout, timer.repeat);
        } else {
            setVisible(firstTimerLayout, false);
        }

        // For a new timer the ringtone and snooze panels are not set here; checking the alarm
        // button below hides them through RadioModeListener.
        if (timer != null) {
            setVisible(ringtoneLayout, timer.notify);
        }

        if (timer != null) {
            setVisible(snoozeLayout, timer.sound);
        }

        if (timer != null) {
            setVisible(durationLayout, timer.hasDuration);
        } else {
            setVisible(durationLayout, false);
        }

        // Countdown mode is inferred from the stored times. canFinish zeroes both times when alarm
        // mode is saved, so the mode round-trips.
        boolean modeNotAlarm = timer != null && (timer.startTime > 0 || timer.endTime > 0);

        // This must come after the URI check boxes are created and restored, because checking a
        // mode button runs RadioModeListener. That listener reads those boxes and shows or hides
        // the time, snooze and ringtone panels.
        for (int modeIndex = 0; modeIndex < modeButtons.length; modeIndex++) {
            if (modeIds[modeIndex] == R.string.timer_mode_countdown) {
                modeButtons[modeIndex].setChecked(modeNotAlarm);
            } else {
                modeButtons[modeIndex].setChecked(!modeNotAlarm);
            }
        }

        timePicker.setIs24HourView(true);

        // endTime wins over startTime when nonzero. For example, 5,400,000 ms gives 5400 s, 90
        // min, hour 1 and minute 90 - 60 = 30.
        if (modeNotAlarm) {
            int durationMs = timer.startTime;

            if (timer.endTime != 0) {
                durationMs = timer.endTime;
            }

            int hour = durationMs / 1000 / 60 / 60;
            final int minute = durationMs / 1000 / 60 - hour * 60;
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
    }

    /**
     * Adds a label and a unit spinner to rowLayout. defaultValue is used directly as the spinner
     * position, not looked up. A topMargin of 0 leaves the label's margin unchanged.
     */
    private void addSpinnerRow(final int defaultValue, final Spinner spinner, final int topMargin, final LinearLayout rowLayout) {
        final TextView optionLabel = new TextView(this);
        final LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
        optionLabel.setLayoutParams(labelParams);
        optionLabel.setText(R.string.timer_options);

        if (topMargin != 0) {
            ((LinearLayout.LayoutParams) optionLabel.getLayoutParams()).topMargin = topMargin;
        }

        rowLayout.addView(optionLabel);
        spinner.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        spinner.setAdapter(new UnitSpinnerAdapter(this));
        spinner.setSelection(defaultValue);
        rowLayout.addView(spinner);
    }

    /**
     * Selects the first entry of TimerNotification.intervals that equals intervalMs. If none
     * matches, the adapter's default selection stays. canFinish reads the spinner back by position
     * into the same array.
     */
    private void addTimeSpinnerRow(final Spinner spinner, final int intervalMs, final LinearLayout rowLayout) {
        spinner.setLayoutParams(new LinearLayout.LayoutParams( -1, -2));
        spinner.setAdapter(new IntArrayAdapter(TimerNotification.intervals, this));

        for (int intervalIndex = 0; intervalIndex < TimerNotification.intervals.length; intervalIndex++) {
            if (TimerNotification.intervals[intervalIndex] == intervalMs) {
                spinner.setSelection(intervalIndex);
                break;
            }
        }

        rowLayout.addView(spinner);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Uri uri;
        String title = "";

        // the ringtone pickers (1, 2) answer OK, the file choosers (3, 4) answer 3
        if (requestCode > 2 && resultCode == 3) {
            final File file = FileSearchActivity.resultFileFromIntent(data);
            uri = Uri.fromFile(file);
            title = file.getName();
        } else if (requestCode > 2 || resultCode != RESULT_OK) {
            return;
        } else if ((uri = getRingtoneUri(data)) != null) {
            title = getRingtoneTitle(uri, this);
        }

        final TextView uriLabel;

        if (requestCode == 1 || requestCode == 3) {
            uriLabel = firstUriLabel;
        } else if (requestCode == 2 || requestCode == 4) {
            uriLabel = secondUriLabel;
        } else {
            // Any other request code that gets past the filters above, such as 0 with RESULT_OK,
            // ends here.
            throw new IllegalArgumentException("onActivityResult, Illegal request code - " + requestCode);
        }

        // The tag carries the URI to canFinish; the text only shows its title or file name.
        uriLabel.setText(title);
        uriLabel.setTag(uri);
    }

    /**
     * GONE rather than INVISIBLE, so hidden panels take no space in the column; used by every
     * toggle listener.
     */
    static void setVisible(final View toggledView, final boolean visible) {
        if (visible) {
            toggledView.setVisibility(View.VISIBLE);
        } else {
            toggledView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false after showing a toast when the form is rejected. On success it saves the
     * timer, sets RESULT_OK and returns true.
     */
    @Override
    protected final boolean canFinish() {
        final String name = nameField.getText().toString();

        // Names of only whitespace count as empty, but a name that passes is stored untrimmed.
        if(name.trim().equals("")) {
            Toast.makeText(TimeStarterApp.instance, R.string.timer_name_empty, Toast.LENGTH_SHORT).show();

            return false;
        }

        // Parses a fresh list; the timer found here is an element of it, so changing it in place
        // and serializing the list saves the edit.
        final List<TimerNotification> timers = TimerNotification.parseList(TimeStarterApp.instance.settings.getTimerNotificationsJson());
        TimerNotification notification = null;
        final String name1 = getIntent().getStringExtra("timerNameExtraName");

        if (name1 != null) {
            notification = (TimerNotification) TimerNotification.findByName(name1, timers);
        }

        final List<Trigger> triggers = Trigger.parseAll(TimeStarterApp.instance.settings.getTriggersJson());

        // Keeping an existing timer's name unchanged skips the TimerEditActivity.isValidName
        // check; any other name must pass it.
        if ((notification != null && name.equals(notification.name)) ||
                TimerEditActivity.isValidName(name, triggers, timers, this)) {
            final Uri firstUri = (Uri) firstUriLabel.getTag();
            final Uri secondUri = (Uri) secondUriLabel.getTag();

            // A URI is required whenever the matching check box is checked; otherwise the form
            // stays open.
            if (soundCheck.isChecked() && firstUri == null) {
                Toast.makeText(TimeStarterApp.instance, R.string.timer_first_sound_missing, Toast.LENGTH_SHORT).show();

                return false;
            }

            if (secondUriCheck.isChecked() && secondUri == null) {
                Toast.makeText(TimeStarterApp.instance, R.string.timer_second_sound_missing, Toast.LENGTH_SHORT).show();

                return false;
            }

            boolean addTimer = false;

            if (notification == null) {
                notification = new TimerNotification();
                addTimer = true;
            }

            // Type and times are reset first, so that a timer saved in alarm mode ends up as
            // CountUp with both times 0.
            notification.name = name;
            notification.timerType = TimerType.CountUp;
            notification.startTime = 0;
            notification.endTime = 0;

            for (int modeIndex = 0; modeIndex < modeButtons.length; modeIndex++) {
                if (modeIds[modeIndex] == R.string.timer_mode_countdown) {
                    if (modeButtons[modeIndex].isChecked()) {
                        // Hours and minutes from the 24-hour picker in milliseconds; for example,
                        // 1:30 gives 3,600,000 + 1,800,000 = 5,400,000.
                        final int durationMs = timePicker.getCurrentHour() * 60 * 60 * 1000 + timePicker.getCurrentMinute() * 60 * 1000;

                        for (int intervalIndex = 0; intervalIndex < intervalButtons.length; intervalIndex++) {
                            if (intervalIds[intervalIndex] == R.string.timer_interval) {
                                if (intervalButtons[intervalIndex].isChecked()) {
                                    notification.startTime = durationMs;
                                    notification.timerType = TimerType.CountDownInterval;
                                    break;
                                }
                            } else if (intervalIds[intervalIndex] == R.string.timer_till_time) {
                                if (intervalButtons[intervalIndex].isChecked()) {
                                    notification.endTime = durationMs;
                                    notification.timerType = TimerType.CountDownTillTime;
                                    break;
                                }
                            }
                        }

                        // If neither interval button is checked, the time is dropped (both stay 0)
                        // and the type becomes CountDownTillTime.
                        if (notification.timerType == TimerType.CountUp) {
                            notification.timerType = TimerType.CountDownTillTime;
                        }
                    }

                    // Only the countdown entry matters, so the search stops there whether or not
                    // it was checked.
                    break;
                }
            }

            notification.remainingMs = snoozeSpinner.getSelectedItemPosition();
            notification.elapsedMs = preSpinner.getSelectedItemPosition();
            // Spinner positions are mapped to SoundPickerActivity.delayValues, the same array
            // layoutContent passes to addRingtoneOptions.
            notification.sortOrder = SoundPickerActivity.delayValues[firstSpinner.getSelectedItemPosition()];
            notification.colorIndex = SoundPickerActivity.delayValues[secondSpinner.getSelectedItemPosition()];
            notification.showNotification = firstPlayCheck.isChecked();
            notification.keepScreenOn = secondPlayCheck.isChecked();
            notification.vibrate = soundCheck.isChecked();
            notification.notify = secondUriCheck.isChecked();
            notification.initialCountdownMs = TimerNotification.intervals[hourlySpinner.getSelectedItemPosition()];
            notification.countdownMs = TimerNotification.intervals[alarmSpinner.getSelectedItemPosition()];
            notification.repeat = mainCheck.isChecked();
            notification.sound = firstUriCheck.isChecked();
            notification.autoStart = vibrateCheck.isChecked();
            notification.hasDuration = repeatCheck.isChecked();
            notification.maxDurationMs = durationsMillis[durationSpinner.getSelectedItemPosition()];

            // A missing URI keeps the previous title or description instead of clearing it.
            if (firstUri != null) {
                notification.title = firstUri.toString();
            }

            if (secondUri != null) {
                notification.description = secondUri.toString();
            }

            // New timers are appended; edited ones are already in the list.
            if (addTimer) {
                timers.add(notification);
            }

            TimeStarterApp.instance.settings.setTimerNotificationsJson(TimerNotification.serializeList(timers));

            // A running timer with the edited name is reset so it does not keep going on the old
            // settings; the toast appears only while the screen is on.
            if (TimeStarterApp.appState.activityTracker.stepSensor.timerState.getValue() == TimerState.Started) {
                final Item current = (Item) TimeStarterApp.appState.activityTracker.stepSensor.timerConfig.getValue();

                if (notification.name.equals(current.name)) {
                    TimeStarterApp.appState.activityTracker.stepSensor.timerState.setValue(TimerState.Reset);

                    if (PartVisibility.isOn(TimeStarterApp.appState.systemData.screen)) {
                        Toast.makeText(TimeStarterApp.instance, R.string.timer_was_reset, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // If the current timer config has the same name, it is replaced by the edited object,
            // so later reads see the new settings.
            if (TimeStarterApp.appState.activityTracker.stepSensor.timerConfig.getValue() != null && ((Item)TimeStarterApp.appState.activityTracker.stepSensor.timerConfig.getValue()).name.equals(notification.name)) {
                TimeStarterApp.appState.activityTracker.stepSensor.timerConfig.setValue(notification);
            }

            setResult(RESULT_OK);
            return true;
        }

        return false;
    }
}
