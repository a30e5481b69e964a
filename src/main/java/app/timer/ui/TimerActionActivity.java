/*
 * Form for choosing what a timer trigger does, plus the parser that turns the saved choice back
 * into actions. launch puts the chosen item's name in the intent and starts the form for a result.
 * layoutContent builds the controls, and canFinish checks them and returns a space-separated
 * string under the extra read by extractActionData. parseActions later reads that string, looks up
 * the named notification or trigger, and may swap actions to fit the current timer state and mode.
 * Strings of versions 2, 3 and 4 and an unversioned form are accepted.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.complication.model.Item;
import app.complication.model.TimeSource;
import app.complication.model.TimerNotification;
import app.complication.model.TimerState;
import app.complication.model.Trigger;
import app.timestarter.TimeStarterApp;
import ru.rallerel.c.ui.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class TimerActionActivity extends FormActivity {

    /**
     * Created in layoutContent and read in canFinish. A radio button's value only counts while its
     * group's checkbox is checked.
     */
    private CheckBox resetCheck, startCheck, modeCheck, notifyCheck, vibrateCheck;
    private RadioButton startRadio, stopRadio, clockRadio, timerRadio;

    /**
     * Escape character for the trailing name token: a separator is written as two, and a space as
     * the separator and '_' (version 3 wrote a space as one separator, which a separator beside a
     * space or a second space made ambiguous).
     */
    private static char separator = '-';

    /**
     * Returns the string canFinish put in the result intent; the extra name must match the one
     * used there.
     */
    public static String extractActionData(Intent data) {
        return data.getStringExtra("actionDataExtraName");
    }

    /**
     * A null item shows an error dialog and the form is not opened. The item's name travels in
     * the intent, so a recreated form still has it. Results come back under request code 8.
     */
    public static void launch(int type, Item itemData, Activity parent) {

        if (itemData == null) {
            Resources resources = parent.getResources();
            new MessageDialog(resources.getString(R.string.error_title), resources.getString(R.string.no_action_details))
                    .show2(parent, null);
            return;
        }

        parent.startActivityForResult(new Intent(parent, TimerActionActivity.class)
                .putExtra("actionDataItemName", itemData.name), 8);
    }

    /**
     * Rewrites the array in place so each toggle action does the opposite of the current state.
     * Start becomes Stop while the timer is Started, and Stop becomes Start otherwise. ToTimer
     * becomes ToClock while the mode is Timer, and ToClock becomes ToTimer otherwise. Reset is
     * left alone.
     */
    private static void adjustForState(TimeSource timerMode, TimerState timerState, ActionItem[] actions) {

        for (int i = 0; i < actions.length; i++) {

            switch (actions[i]) {
                case Start:
                    if (timerState == TimerState.Started) {
                        actions[i] = ActionItem.Stop;
                    }
                    break;
                case Stop:
                    if (timerState != TimerState.Started) {
                        actions[i] = ActionItem.Start;
                    }
                    break;
                case ToTimer:
                    if (timerMode == TimeSource.Timer) {
                        actions[i] = ActionItem.ToClock;
                    }
                    break;
                case ToClock:
                    if (timerMode != TimeSource.Timer) {
                        actions[i] = ActionItem.ToTimer;
                    }
                    break;
            }
        }
    }

    /**
     * Never throws: any failure, such as a null string, too few tokens, an unknown action name or
     * a bad number, is logged and yields an empty config with no notification. The first token
     * selects the format; if it is not an integer, version stays -1 and the unversioned branch
     * runs.
     */
    public static ActionConfig parseActions(String string) {
        try {
            String[] actsTemp = string.split(" ");

            int version = -1;
            try {
                version = Integer.parseInt(actsTemp[0]);
            }
            catch (NumberFormatException ignored) {
            }

            // The current mode, the timer state and the saved notification and trigger lists are
            // read once here and used by both branches.
            TimeSource timerMode = (TimeSource) TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue();
            TimerState timerState = (TimerState) TimeStarterApp.appState.activityTracker.stepSensor.timerState.getValue();
            List<TimerNotification> notifications = TimerNotification.parseList(TimeStarterApp.instance.settings.getTimerNotificationsJson());
            List<Trigger> triggers = Trigger.parseAll(TimeStarterApp.instance.settings.getTriggersJson());

            ActionConfig configTemp;
            switch (version) {
                case 2:
                case 3:
                case 4:{

                    // Versions 3 and 4 escape the name, which keeps it one last token after split.
                    // Version 2 uses the last token as written.
                    if (version >= 3) {
                        // undo the escaping written by appendEscaped
                        int i = actsTemp.length - 1;
                        String str = actsTemp[actsTemp.length - 1];
                        StringBuilder unescaped = new StringBuilder();

                        // expectChar means the previous character was a lone separator. A second
                        // separator gives a literal separator, any other character gives a space
                        // followed by that character (in version 4 '_' gives the space alone), and
                        // a separator at the very end gives a space. For example, in version 3
                        // My-timer becomes My timer, in version 4 My-_timer does, and a--b becomes
                        // a-b in both.
                        boolean expectChar = false;
                        for (int idx = 0; idx < str.length(); idx++) {
                            char atIdx = str.charAt(idx);

                            if (atIdx == separator) {
                                if (expectChar) {
                                    unescaped.append(separator);
                                    expectChar = false;
                                }
                                else if (idx + 1 < str.length()) {
                                    expectChar = true;
                                }
                                else {
                                    unescaped.append(' ');
                                    expectChar = false;
                                }
                            }
                            else if (expectChar) {
                                unescaped.append(' ');
                                if (version == 3 || atIdx != '_') unescaped.append(atIdx);
                                expectChar = false;
                            }
                            else {
                                unescaped.append(atIdx);
                            }
                        }
                        actsTemp[i] = unescaped.toString();
                    }

                    // The name is looked up among timer notifications first, then among triggers;
                    // with no match the config is empty.
                    Item notification;
                    if ((notification = TimerNotification.findByName(
                            actsTemp[actsTemp.length - 1], notifications)) == null)
                        notification = TimerNotification.findByName(actsTemp[actsTemp.length - 1], triggers);

                    if (notification == null) {
                        configTemp = new ActionConfig(new ActionItem[]{}, null, false);
                        break;
                    }

                    // Actions are the tokens between the version and the last three. For 3 Reset
                    // Start true false My-timer the length is 6, so the count is 2, giving Reset
                    // and Start.
                    ActionItem[] items = parseRange(actsTemp, 1, actsTemp.length - 4);
                    boolean flag = false;
                    // The flag comes from the second-to-last token, which canFinish writes from
                    // vibrateCheck, and is set only while the mode is not Timer.
                    if (Boolean.parseBoolean(actsTemp[actsTemp.length - 2]) && timerMode != TimeSource.Timer) {
                        flag = true;
                    }
                    // The third-to-last token, written from notifyCheck, enables state adjustment
                    // only when the running timer is the item found (names are unique among the
                    // timers; a parsed item is a new object); the null check comes first.
                    if (Boolean.parseBoolean(actsTemp[actsTemp.length - 3])
                            && TimeStarterApp.appState.activityTracker.stepSensor.timerConfig.getValue() != null
                            && notification.name.equals(((Item) TimeStarterApp.appState.activityTracker.stepSensor.timerConfig.getValue()).name)
                            ) {
                        adjustForState(timerMode, timerState, items);
                    }

                    configTemp = new ActionConfig(items, notification, flag);
                    configTemp.notify = Boolean.parseBoolean(actsTemp[actsTemp.length - 3]);
                    break;
                }

                default:{
                    // Unversioned form: action names from index 0, followed by an integer. For
                    // Reset Start 1, the last token parses to 1 and idx stays 2, so the actions
                    // are Reset and Start, and because 1 is not 0 they are adjusted to the timer
                    // state.
                    int idx = actsTemp.length - 1, intValue = -1;

                    try {
                        intValue = Integer.parseInt(actsTemp[idx]);
                    } catch (NumberFormatException ignored2) {
                    }

                    // If the last token is not an integer and is not true, or the mode is Timer,
                    // idx steps back one so the token before it is read as the integer. Otherwise
                    // idx stays on the last token, which must then parse as an integer below.
                    if (intValue == -1
                            && (!Boolean.parseBoolean(actsTemp[idx]) || timerMode == TimeSource.Timer)) {
                        idx--;
                    }

                    ActionItem[] actionItemArr = parseRange(actsTemp, 0, idx);
                    if (Integer.parseInt(actsTemp[idx]) != 0) {
                        adjustForState(timerMode, timerState, actionItemArr);
                    }

                    // This form names no item, so the first saved timer notification is used, or
                    // null when there are none; the flag is always false.
                    return new ActionConfig(actionItemArr, notifications.size() == 0 ? null : notifications.get(0), false);
                }
            }

            return configTemp;
        }
        catch (Exception e) {
            Log.e("TimeStarterLog", "Timer actions problem - " + e, e);
            return new ActionConfig(new ActionItem[]{}, null, false);
        }
    }

    /**
     * Converts count consecutive tokens from startIndex with valueOf, so each token must be an
     * exact constant name, as canFinish writes it. An unknown name throws, and parseActions
     * catches it.
     */
    private static ActionItem[] parseRange(String[] actionNames, int startIndex, int count) {
        ActionItem[] actionItems = new ActionItem[count];
        int arrIndex = 0, actItemIndex = startIndex;
        for (; actItemIndex < startIndex + count; actItemIndex++) {
            actionItems[arrIndex] = ActionItem.valueOf(actionNames[actItemIndex]);
            arrIndex++;
        }
        return actionItems;
    }
    
    @Override
    protected final boolean canFinish() {
        
        // At least one timer command must be chosen; otherwise an error dialog is shown and
        // returning false keeps the form open. Notify and vibrate alone do not count.
        if (!resetCheck.isChecked() && !startCheck.isChecked() && !modeCheck.isChecked()) {
            Resources res = getResources();
            new MessageDialog(res.getString(R.string.error_title),
                    res.getString(R.string.action_no_timer_command)).show2(this, null);
            return false;
        }

        // Actions are added in a fixed order: Reset, then Start or Stop, then the mode action. The
        // clock radio maps to ToTimer and the timer radio to ToClock.
        List<ActionItem> arrayList = new ArrayList<ActionItem>();
        if (resetCheck.isChecked()) {
            arrayList.add(ActionItem.Reset);
        }
        if (startCheck.isChecked()) {
            if (startRadio.isChecked()) {
                arrayList.add(ActionItem.Start);
            }
            else {
                arrayList.add(ActionItem.Stop);
            }
        }
        if (modeCheck.isChecked()) {
            if (clockRadio.isChecked()) {
                arrayList.add(ActionItem.ToTimer);
            }
            else {
                arrayList.add(ActionItem.ToClock);
            }
        }

        // Writes version 4: the version, the action names, notify, vibrate and the escaped name,
        // separated by single spaces. Reset and Start with notify on, vibrate off and the name My
        // timer give 4 Reset Start true false My-_timer, which parseActions reads by position from
        // the end.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(4);
        for (ActionItem actionItem : arrayList) {
            stringBuilder.append(' ').append(actionItem);
        }
        stringBuilder.append(' ').append(notifyCheck.isChecked());
        stringBuilder.append(' ').append(vibrateCheck.isChecked());
        stringBuilder.append(' ');
        appendEscaped(getIntent().getStringExtra("actionDataItemName"), stringBuilder);

        setResult(Activity.RESULT_OK, new Intent().putExtra("actionDataExtraName", stringBuilder.toString()));
        return true;
    }

    /**
     * Each separator is doubled and each space becomes the separator and '_', so the name holds no
     * spaces and survives split as one token; for example, a-b c becomes a--b-_c.
     */
    private static void appendEscaped(String dataString, StringBuilder result) {
        for (int i = 0; i < dataString.length(); ++i) {
            char theChar = dataString.charAt(i);
            if (theChar == separator) {
                result.append(separator).append(separator);
                continue;
            }
            if (theChar == ' ') {
                result.append(separator).append('_');
                continue;
            }
            result.append(theChar);
        }
    }

    @Override
    protected final void layoutContent(boolean darkTheme, Rect size, LinearLayout content) {

        TextView header = new TextView(this);
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        header.setText(R.string.timer_trigger_actions);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        ((LinearLayout.LayoutParams) header.getLayoutParams())
                .bottomMargin = 20;
        content.addView(header);

        TextView alarmText = new TextView(this);
        alarmText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        alarmText.setText(getResources().getString(R.string.timer_general) + ":");
        content.addView(alarmText);

        TextView alarmName = new TextView(this);
        alarmName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        alarmName.setText(getIntent().getStringExtra("actionDataItemName"));
        content.addView(alarmName);

        notifyCheck = new CheckBox(this);
        notifyCheck.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        notifyCheck.setText(R.string.show_notification);
        if (darkTheme) {
            ((LinearLayout.LayoutParams) notifyCheck.getLayoutParams()).setMargins(
                    12, 0, 12, 8);
        }
        else {
            ((LinearLayout.LayoutParams) notifyCheck.getLayoutParams()).setMargins(
                    7, 0, 7, 8);
        }
        applyRoundedBorder(notifyCheck);
        content.addView(notifyCheck);

        vibrateCheck = new CheckBox(this);
        vibrateCheck.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        vibrateCheck.setText(R.string.vibrate);
        if (darkTheme) {
            ((LinearLayout.LayoutParams) vibrateCheck.getLayoutParams()).setMargins(
                    12, 0, 12, 15);
        }
        else {
            ((LinearLayout.LayoutParams) vibrateCheck.getLayoutParams()).setMargins(
                    7, 0, 7, 15);
        }
        applyRoundedBorder(vibrateCheck);
        content.addView(vibrateCheck);

        LinearLayout timerActions = new LinearLayout(this);
        timerActions.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        timerActions.setOrientation(LinearLayout.VERTICAL);
        if (darkTheme) {
            ((LinearLayout.LayoutParams) timerActions.getLayoutParams()).setMargins(
                    12, 0, 12, 0);
        }
        else {
            ((LinearLayout.LayoutParams) timerActions.getLayoutParams()).setMargins(
                    7, 0, 7, 0);
        }
        applyRoundedBorder(timerActions);
        content.addView(timerActions);

        resetCheck = new CheckBox(this);
        resetCheck.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        resetCheck.setText(R.string.resetTimer);
        timerActions.addView(resetCheck);

        startCheck = new CheckBox(this);
        startCheck.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        startCheck.setText(R.string.start_timer);
        ((LinearLayout.LayoutParams) startCheck.getLayoutParams()).topMargin = 5;
        timerActions.addView(startCheck);

        RadioGroup startRadioGroup = new RadioGroup(this);
        // The Start and Stop choice stays hidden until startCheck is checked; startRadio is
        // preselected, so checking the box alone means Start.
        startRadioGroup.setVisibility(View.GONE);
        startRadioGroup.setOrientation(RadioGroup.VERTICAL);
        startRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        startRadio = new RadioButton(this);
        startRadio.setChecked(true);
        // Ids 1 and 2 are reused in the mode group; each RadioGroup tracks only its own children.
        startRadio.setId(1);
        startRadio.setText(R.string.start);
        startRadioGroup.addView(startRadio);

        stopRadio = new RadioButton(this);
        stopRadio.setId(2);
        stopRadio.setText(R.string.stop);
        startRadioGroup.addView(stopRadio);

        timerActions.addView(startRadioGroup);
        startCheck.setOnCheckedChangeListener(new StartGroupToggleListener(this, startRadioGroup));

        modeCheck = new CheckBox(this);
        modeCheck.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        modeCheck.setText(R.string.set_mode);
        ((LinearLayout.LayoutParams) modeCheck.getLayoutParams()).topMargin = 5;
        timerActions.addView(modeCheck);

        RadioGroup modeRadioGroup = new RadioGroup(this);
        // Hidden until modeCheck is checked; clockRadio is preselected, which canFinish turns into
        // ToTimer.
        modeRadioGroup.setVisibility(View.GONE);
        modeRadioGroup.setOrientation(RadioGroup.VERTICAL);
        modeRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        clockRadio = new RadioButton(this);
        clockRadio.setChecked(true);
        clockRadio.setId(1);
        clockRadio.setText(R.string.clock);
        modeRadioGroup.addView(clockRadio);

        timerRadio = new RadioButton(this);
        timerRadio.setId(2);
        timerRadio.setText(R.string.timer);
        modeRadioGroup.addView(timerRadio);

        timerActions.addView(modeRadioGroup);
        modeCheck.setOnCheckedChangeListener(new ClockGroupToggleListener(this, modeRadioGroup));

        ((LinearLayout.LayoutParams) timerActions.getLayoutParams()).bottomMargin = 0;
    }
}
