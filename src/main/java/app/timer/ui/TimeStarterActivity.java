/*
 * Form for the clock correction. It shows the stored offset, lets the user choose GPS or phone as
 * the sync source, and hosts two checks run by helper classes that share its package-private
 * fields. The start button's StartClickListener runs FetchRunnable in the background, and
 * ResultRunnable applies its result. The action button's ToggleClickListener starts fetcher with a
 * ProgressCallback, which posts ProgressUpdateRunnable and ErrorRunnable. onPause stops the
 * fetcher and sets paused, and canFinish stores the typed offset and chosen source in a copied
 * sync record.
 */
package app.timer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.timestarter.TimeStarterApp;
import app.complication.model.InfoField;
import app.face.render.GpsListener;
import app.face.render.SyncRecord;
import ru.rallerel.c.ui.MessageDialog;

/**
 * Activity with controls for syncing time.
 */
public class TimeStarterActivity extends FormActivity {

    /**
     * Shows the delay from the last query result; "-" until ResultRunnable fills it.
     */
    TextView timeText;

    /**
     * Time fetcher that is started and stopped by the check button.
     */
    GpsListener fetcher = new GpsListener();
    /**
     * Indicates that user has stopped working with the form.
     */
    boolean paused;

    /**
     * Spinner shown in place of startButton while FetchRunnable's query runs.
     */
    ProgressBar startProgress;
    /**
     * Visible only while fetcher runs; ToggleClickListener reads its visibility to decide between
     * starting and stopping.
     */
    ProgressBar runningProgress;
    ProgressBar cancelProgress;

    /**
     * Elapsed value passed to ProgressCallback.onFix.
     */
    TextView elapsedText;
    /**
     * This and secondValueText receive the current and all counts from
     * ProgressCallback.onSatellites.
     */
    TextView firstValueText;
    TextView secondValueText;

    /**
     * Negated offset of the last query result, the same value ResultRunnable stores.
     */
    TextView offsetText;

    /**
     * Offset typed by the user; canFinish keeps only digits and '-' before parsing.
     */
    private EditText timeInput;

    /**
     * errorHoursText and hintText show values read once in layoutContent.
     */
    private TextView errorHoursText;
    private TextView hintText;

    Button startButton;

    /**
     * Index 0 means sync via GPS (record.enabled true), index 1 from phone (false); canFinish
     * reads only index 0.
     */
    private RadioButton[] radioButtons = new RadioButton[2];

    TextView statusText;
    /**
     * Toggles the GPS run; StartClickListener disables it during a query and ResultRunnable
     * enables it again.
     */
    Button actionButton;

    /**
     * Launches activity.
     *
     * @param context android context
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TimeStarterActivity.class));
    }

    /**
     * Adds the offset input and info texts, then three columns: source choice, query result with
     * start button, and GPS status with the action row. It then fills values from the stored sync
     * record and wires both buttons.
     */
    @Override
    protected final void layoutContent(boolean darkTheme, Rect insets, LinearLayout layout) {
        TextView textView;

        textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) textView.getLayoutParams()).setMargins(5, 0, 0, 0);
        textView.setText(R.string.enter_time);
        layout.addView(textView);

        timeInput = new EditText(this);
        timeInput.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(timeInput);

        textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) textView.getLayoutParams()).setMargins(5, 10, 0, 0);
        textView.setText(R.string.tapek_error);
        layout.addView(textView);

        errorHoursText = new TextView(this);
        errorHoursText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) errorHoursText.getLayoutParams()).setMargins(5, 0, 0, 0);
        layout.addView(errorHoursText);

        hintText = new TextView(this);
        hintText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) hintText.getLayoutParams()).setMargins(5, 10, 0, 0);
        layout.addView(hintText);

        LinearLayout column = createColumn(this, 5);
        ((LinearLayout.LayoutParams) column.getLayoutParams()).setMargins(5, 10, 5, 0);
        column.setPadding(5, 5, 5, 5);
        layout.addView(column);

        textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(R.string.time_state_sync);
        column.addView(textView);

        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        radioGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Ids 1 and 2 give each button its own id, which RadioGroup uses to keep only one checked.
        for (int i = 0; i != radioButtons.length; ++i) {
            radioButtons[i] = new RadioButton(this);
            radioButtons[i].setId(i + 1);
            radioButtons[i].setText(i == 0 ? R.string.via_gps : R.string.from_phone);
            radioGroup.addView(radioButtons[i]);
        }

        column.addView(radioGroup);

        column = createColumn(this, 5);
        ((LinearLayout.LayoutParams) column.getLayoutParams()).setMargins(5, 5, 5, 0);
        column.setPadding(5, 5, 5, 5);
        layout.addView(column);

        textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(R.string.last_point_time);
        column.addView(textView);

        timeText = new TextView(this);
        timeText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        timeText.setText("-");
        column.addView(timeText);

        textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(R.string.enter_time);
        column.addView(textView);

        offsetText = new TextView(this);
        offsetText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        offsetText.setText("-");
        column.addView(offsetText);

        startButton = new Button(this);
        startButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        startButton.setText(R.string.start_old_timestarter);
        column.addView(startButton);

        startProgress = new ProgressBar(this);
        startProgress.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts hidden; StartClickListener swaps it with startButton and ResultRunnable swaps
        // back.
        startProgress.setVisibility(View.GONE);
        column.addView(startProgress);

        // layout for checkgps screen:
        column = createColumn(this, 5);
        ((LinearLayout.LayoutParams) column.getLayoutParams()).setMargins(5, 5, 5, 0);
        column.setPadding(5, 5, 5, 5);
        layout.addView(column);

        textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(R.string.curr_gps);
        column.addView(textView);

        firstValueText = new TextView(this);
        firstValueText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        firstValueText.setText("-");
        column.addView(firstValueText);

        textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(R.string.gps_available);
        column.addView(textView);

        secondValueText = new TextView(this);
        secondValueText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        secondValueText.setText("-");
        column.addView(secondValueText);

        textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(R.string.enter_time);
        column.addView(textView);

        elapsedText = new TextView(this);
        elapsedText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        elapsedText.setText("-");
        column.addView(elapsedText);

        statusText = new TextView(this);
        statusText.setText(R.string.found_satellite_time);
        statusText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(statusText);

        // Row holding the action button between two spinners, both hidden until a run starts; the
        // button's weight of 1 lets it take the remaining width.
        LinearLayout row = new LinearLayout(this);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) row.getLayoutParams()).setMargins(0, 5, 0, 5);
        row.setOrientation(LinearLayout.HORIZONTAL);
        column.addView(row);

        runningProgress = new ProgressBar(this);
        runningProgress.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(runningProgress);
        runningProgress.setVisibility(View.GONE);

        actionButton = new Button(this);
        actionButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) actionButton.getLayoutParams()).weight = 1;
        actionButton.setText(R.string.start_checkgps);
        row.addView(actionButton);

        cancelProgress = new ProgressBar(this);
        cancelProgress.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(cancelProgress);
        cancelProgress.setVisibility(View.GONE);

        timeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The record is read once here; later changes by ProgressCallback or ResultRunnable show
        // only when the form is built again.
        SyncRecord record = (SyncRecord) TimeStarterApp.appState.systemData.timeData.timeDifferenceData.getValue();
        timeInput.setText(InfoEditorActivity.getText(InfoField.TimeError, null, this));
        errorHoursText.setText(InfoEditorActivity.getText(InfoField.TimeErrorHoursPassed, null, this));

        String hintValue = getResources().getString(R.string.time_sync_via) + " - ";
        // repeat is set true by ProgressCallback.onFix and false by ResultRunnable after a
        // successful query.
        if (record.repeat) {
            hintValue += getResources().getString(R.string.replace_time);
        } else {
            hintValue += getResources().getString(R.string.simply_set_time);
        }
        hintText.setText(hintValue);

        // Exactly one button ends up checked: index 0 when enabled is true, index 1 otherwise.
        for (int i = 0; i != radioButtons.length; ++i) {
            if (i == 0 && record.enabled) {
                radioButtons[i].setChecked(true);
            } else if (i != 0 && !record.enabled) {
                radioButtons[i].setChecked(true);
            }
        }

        // Listeners are attached last, after every view they touch exists.
        startButton.setOnClickListener(new StartClickListener(this));
        actionButton.setOnClickListener(new ToggleClickListener(this));
    }

    /**
     * Ends a GPS run and restores its controls. ToggleClickListener calls it for a stop and
     * ErrorRunnable after a failure. startProgress and actionButton's enabled state are left to
     * ResultRunnable.
     */
    final void resetRunState() {
        fetcher.stop();
        startButton.setEnabled(true);
        actionButton.setText(R.string.start_checkgps);
        runningProgress.setVisibility(View.GONE);
        cancelProgress.setVisibility(View.GONE);
    }

    /**
     * Stops running task if any.
     */
    @Override
    protected void onPause() {
        // Stopping here ends a GPS run, and paused makes a FetchRunnable still waiting on its
        // query drop its result.
        fetcher.stop();
        paused = true;
        super.onPause();
    }

    /**
     * Saves the typed offset and source choice into a copy of the sync record; returns false only
     * when the offset cannot be parsed.
     */
    @Override
    protected final boolean canFinish() {
        try {
            // Copying keeps the shared record unchanged if parsing fails below.
            SyncRecord newData = ((SyncRecord) TimeStarterApp.appState.systemData.timeData.timeDifferenceData.getValue()).copy();

            String cleanMinutesString = timeInput.getText().toString();

            // Only digits and '-' are kept, e.g. "12 min" gives 12 and "-5" gives -5. An empty
            // result or "1-2" makes parseLong throw.
            StringBuilder minutesBuilder = new StringBuilder();
            for (int i = 0; i != cleanMinutesString.length(); ++i) {
                if (cleanMinutesString.charAt(i) == '-' || Character.isDigit(cleanMinutesString.charAt(i))) {
                    minutesBuilder.append(cleanMinutesString.charAt(i));
                }
            }
            newData.clockOffset = Long.parseLong(minutesBuilder.toString());

            if (radioButtons[0].isChecked()) {
                newData.enabled = true;
            } else {
                newData.enabled = false;
            }

            TimeStarterApp.appState.systemData.timeData.timeDifferenceData.setValue(newData);
            return true;
        } catch (CloneNotSupportedException e) {
            Log.e("TimeStarterLog", "Unexpected clone error", e);
        } catch (NumberFormatException e) {
            MessageDialog dialog = new MessageDialog(getResources().getString(R.string.error), getResources().getString(R.string.int_parse_error));
            dialog.show2(this, null);
            return false;
        }

        return true;
    }
}
