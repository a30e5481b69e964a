/*
 * Edits one timer trigger together with its scenario and saves it into the stored trigger list. A
 * static starter sets the shared currentTimer and timerMode, and layoutContent builds the form
 * from them, creating a new trigger when none is given. Three buttons open rule and action
 * editors, whose results return through onActivityResult into currentTimer.scenario. On confirm,
 * canFinish validates the form and gives a new timer an id. It then saves the whole list and
 * schedules the timer. If the live step-sensor timer has the same name, it is brought in line with
 * the saved one.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.List;

import app.timestarter.TimeStarterApp;
import app.status.state.PartVisibility;
import app.complication.model.Item;
import app.complication.model.Scenario;
import app.complication.model.TimerNotification;
import app.complication.model.TimerState;
import app.complication.model.TimerType;
import app.complication.model.Trigger;
import app.timestarter.core.scenario.ScenarioScheduler;
import ru.rallerel.c.ui.MessageDialog;

public class TimerEditActivity extends FormActivity {
    /**
     * Shared with the click listeners, which read its scenario lists. The static starters set it
     * before the activity is launched.
     */
    static Trigger currentTimer;
    /**
     * Used only when a new trigger is created. startEditTimer clears it because an existing
     * trigger already has a type.
     */
    private static TimerType timerMode;
    private EditText countInput;
    private EditText nameInput;
    private TimePicker timePicker;

    /**
     * Starts creating a new timer of the given type, launched for a result under request code 2.
     * currentTimer is cleared so that layoutContent builds a new trigger.
     */
    public static void startEditMode(TimerType timerType, int requestCode, Activity owner) {
        currentTimer = null;
        timerMode = timerType;
        owner.startActivityForResult(new Intent(owner, TimerEditActivity.class), 2);
    }

    /**
     * Starts editing an existing trigger, launched for a result under request code 1.
     */
    public static void startEditTimer(Trigger timer, int requestCode, Activity activity) {
        currentTimer = timer;
        timerMode = null;
        activity.startActivityForResult(new Intent(activity, TimerEditActivity.class), 1);
    }

    @Override
    protected final void layoutContent(boolean darkTheme, Rect bounds, LinearLayout contentLayout) {
        // A new trigger gets an empty scenario with order 0 to hold its conditions and actions.
        if (currentTimer == null) {
            currentTimer = new Trigger(timerMode);
            currentTimer.scenario = new Scenario(null);
            currentTimer.scenario.order = 0;
        }
        addTextView(R.string.countdown_timer_description, 0, 0, 10, contentLayout);
        // The second description depends on the type: count-up has its own text, and every other
        // type shares the reset text.
        if (currentTimer.timerType == TimerType.CountUp) {
            addTextView(R.string.countup_timer_description, 0, 0, 10, contentLayout);
        } else {
            addTextView(R.string.counter_reset_timer_description, 0, 0, 10, contentLayout);
        }
        // A trigger whose name is null has never been saved. Its form starts with name "1" and
        // count "0", while a saved trigger shows its stored name and count.
        this.nameInput = addEditTextFull(R.string.name, null, false, 10, 0, 10, currentTimer.name != null ? currentTimer.name : "1", contentLayout);
        this.countInput = addEditTextFull(R.string.timer_count, null, false, 5, 0, 10, currentTimer.name != null ? new StringBuilder().append(currentTimer.count).toString() : "0", contentLayout);
        Button detailsButton = addButton(R.string.when_scenario, null, 5, 0, 5, contentLayout);
        addTextView(R.string.scenario_runs, 5, 0, 5, contentLayout);
        LinearLayout actionLayout = createColumn(this, 5);
        contentLayout.addView(actionLayout);
        Button startButton = addButton(R.string.start, null, 5, 0, 5, actionLayout);
        Button stopButton = addButton(R.string.stop, null, 0, 5, 5, actionLayout);
        // Count-up timers have no time setting, so the picker is created only for the other types.
        // timePicker stays null for count-up, and canFinish reads it only for the other types.
        if (currentTimer.timerType != TimerType.CountUp) {
            if (currentTimer.timerType == TimerType.CountDownInterval) {
                addTextView(R.string.countdown_timer_set_interval_description, 5, 5, 5, contentLayout);
            } else if (currentTimer.timerType == TimerType.CountDownTillTime) {
                addTextView(R.string.counter_reset_timer_set_time, 5, 5, 5, contentLayout);
            }
            this.timePicker = new TimePicker(this);
            LinearLayout pickerLayout = BaseActivity.createColumn(this, 15);
            contentLayout.addView(pickerLayout);
            pickerLayout.setGravity(17);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-2, -2);
            this.timePicker.setLayoutParams(params3);
            pickerLayout.addView(this.timePicker);
            // 24-hour mode lets the picker's hours map directly onto the stored duration.
            this.timePicker.setIs24HourView(true);
            if (currentTimer.timerType != TimerType.CountUp) {
                // When an end time is set, the picker shows it instead of the start time.
                int timerMsec = currentTimer.startTime;
                if (currentTimer.endTime != 0) {
                    timerMsec = currentTimer.endTime;
                }
                // split the stored milliseconds into hours and minutes for the picker
                int totalMinutes = (timerMsec / 1000) / 60;
                // Example: 5,400,000 ms gives 5,400 s, which is 90 minutes, so the picker shows 1
                // hour and 30 minutes.
                int hours = totalMinutes / 60;
                this.timePicker.setCurrentHour(hours);
                this.timePicker.setCurrentMinute(totalMinutes - hours * 60);
            }
        }
        // Input type 2 is the number class, so the keyboard offers digits for the count.
        this.countInput.setInputType(2);
        // Each listener uses its own request code: 1 for conditions, 2 for trueActions and 3 for
        // falseActions, matching the cases in onActivityResult.
        detailsButton.setOnClickListener(new TimerEditSoundClickListener(this));
        startButton.setOnClickListener(new TimerEditVibrateClickListener(this));
        stopButton.setOnClickListener(new TimerEditToneClickListener(this));
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Only RESULT_OK (-1) is applied, so a cancelled editor leaves the scenario unchanged.
        if (i2 == -1) {
            switch (i) {
                case 1:
                    // Conditions come from RuleListActivity's static selection, not from the
                    // returned intent.
                    currentTimer.scenario.conditions = RuleListActivity.findSelectedIndex();
                    return;
                case 2:
                    Trigger trigger = currentTimer;
                    trigger.scenario.trueActions = ActionListActivity.parseActions(intent);
                    return;
                case 3:
                    currentTimer.scenario.falseActions = ActionListActivity.parseActions(intent);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected final boolean canFinish() {
        // The name is checked after trimming but stored as typed.
        String timerName = this.nameInput.getText().toString();
        // Decides between giving the timer a new id and appending it, or replacing the stored
        // entry that has the same id.
        boolean newTimer = currentTimer.name == null;
        if (timerName.trim().equals("")) {
            showResourceMessage(R.string.missed_scenario_name);
            return false;
        } else if (currentTimer.scenario.falseActions.size() == 0 && currentTimer.scenario.trueActions.size() == 0) {
            showResourceMessage(R.string.missed_runs_of_scenario);
            return false;
        } else {
            try {
                // Empty or non-numeric text, or a value beyond int range, makes parseInt throw.
                // Saving then stops with a prompt.
                currentTimer.count = Integer.parseInt(this.countInput.getText().toString());
            } catch (NumberFormatException e) {
                showResourceMessage(R.string.set_timer_count_please);
                return false;
            }
            // The stored list is reloaded here, so ids and names are checked against saved data.
            List<Trigger> allTimers = Trigger.parseAll(TimeStarterApp.instance.settings.getTriggersJson());
            if (newTimer) {
                // A new id is one more than the largest stored id. Ids 1, 3 and 2 give 4, and an
                // empty list gives 1.
                int maxD = 0;
                for (Trigger trigger : allTimers) {
                    if (trigger.id > maxD) {
                        maxD = trigger.id;
                    }
                }
                currentTimer.id = Integer.valueOf(maxD + 1);
            }
            List allNotifications = TimerNotification.parseList(TimeStarterApp.instance.settings.getTimerNotificationsJson());
            // The name is checked against both timers and timer notifications, but only for a new
            // timer or a rename. An unchanged name therefore does not clash with its own stored
            // entry.
            if ((newTimer || !timerName.equals(currentTimer.name)) && !isValidName(timerName, allTimers, allNotifications, this)) {
                return false;
            }
            currentTimer.name = timerName;
            // Both times are cleared first, so only the field that matches the type holds a value.
            // Count-up keeps both at 0.
            currentTimer.endTime = 0;
            currentTimer.startTime = 0;
            if (currentTimer.timerType != TimerType.CountUp) {
                // Example: a picker set to 1:30 gives 3,600,000 + 1,800,000 = 5,400,000 ms. This
                // is stored as startTime for CountDownInterval or as endTime for
                // CountDownTillTime.
                int intervalMsec = (timePicker.getCurrentHour().intValue() * 60 * 60 * 1000) + (timePicker.getCurrentMinute().intValue() * 60 * 1000);
                if (currentTimer.timerType == TimerType.CountDownInterval) {
                    currentTimer.startTime = intervalMsec;
                } else if (currentTimer.timerType == TimerType.CountDownTillTime) {
                    currentTimer.endTime = intervalMsec;
                }
            }
            if (!newTimer) {
                // An edited trigger replaces the entry with the matching id in place, so its
                // position in the list is kept.
                int i = 0;
                while (true) {
                    if (i >= allTimers.size()) {
                        break;
                    } else if (allTimers.get(i).id == currentTimer.id) {
                        allTimers.set(i, currentTimer);
                        break;
                    } else {
                        i++;
                    }
                }
            } else {
                allTimers.add(currentTimer);
            }
            // The whole list is serialized and saved, and only then is the timer scheduled.
            TimeStarterApp.instance.settings.setTriggersJson(Trigger.serializeAll(allTimers));
            ScenarioScheduler.instance.schedule(currentTimer);
            // If the step-sensor timer is Started and its configured item has this name, its state
            // is set to Reset. The toast appears only when the screen part reports on.
            if (TimeStarterApp.appState.activityTracker.stepSensor.timerState.getValue() == TimerState.Started && currentTimer.name.equals(((Item) TimeStarterApp.appState.activityTracker.stepSensor.timerConfig.getValue()).name)) {
                TimeStarterApp.appState.activityTracker.stepSensor.timerState.setValue(TimerState.Reset);
                if (PartVisibility.isOn(TimeStarterApp.appState.systemData.screen)) {
                    Toast.makeText(TimeStarterApp.instance, R.string.timer_defaulted_after_deletion, 0).show();
                }
            }
            // A live timer configuration with the same name is replaced by the saved trigger, so
            // later reads get the new count and times.
            if (TimeStarterApp.appState.activityTracker.stepSensor.timerConfig.getValue() != null && ((Item) TimeStarterApp.appState.activityTracker.stepSensor.timerConfig.getValue()).name.equals(currentTimer.name)) {
                TimeStarterApp.appState.activityTracker.stepSensor.timerConfig.setValue(currentTimer);
            }
            // RESULT_OK tells the caller that the stored list changed.
            setResult(-1);
            return true;
        }
    }

    /**
     * Checks timers first, then notifications, and stops at the first list that holds the name. At
     * most one error dialog appears.
     */
    public static boolean isValidName(String s, List allTimers, List allNotifications, Activity owner) {
        if (!isNameAvailable(s, allTimers, owner)) {
            return false;
        }
        if (!isNameAvailable(s, allNotifications, owner)) {
            return false;
        }
        return true;
    }

    /**
     * Compares the name with each item's name by exact, case-sensitive equality and shows an error
     * dialog on the first match. An empty list always passes.
     */
    private static boolean isNameAvailable(String s, List allTimers, Activity owner) {
        for (int i = 0; i < allTimers.size(); i++) {
            List allTimers2 = allTimers;
            int i2 = i;
            if (s.equals(((Item) allTimers2.get(i2)).name)) {
                MessageDialog messageDialog = new MessageDialog(BaseActivity.getResourceString(R.string.can_not_save_changes), BaseActivity.getResourceString(R.string.scenario_with_same_name_exists));
                MessageDialog messageDialog2 = messageDialog;
                Activity activity = owner;
                messageDialog2.show2(activity, null);
                return false;
            }
        }
        return true;
    }
}
