/*
 * Builds a settings form in FormActivity's layoutContent callback, fills it from the PrefsState
 * held in TimeStarterApp.appState.activityTracker.watchGestureData, and in canFinish parses every
 * field back into a new PrefsState and stores a copy in the same place. layoutContent creates
 * every view, so it has to run before canFinish or any SettingsListener write. The six coordinate
 * views are package-visible so SettingsListener can write accelerometer readings into them. Tilt
 * angle is edited in degrees but kept in radians, and settings that have no field on the form are
 * copied over from the current state on save.
 */
package app.timer.ui;

import app.timer.starter.SettingsCallback;
import app.timestarter.TimeStarterApp;
import app.panel.states.PrefsState;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TimeSettingsActivity
        extends FormActivity {

    /**
     * Holds tiltSpeed; accepts decimals and is read with Float.parseFloat on save.
     */
    private EditText maxSpeedInput;
    /**
     * Inputs bind to PrefsState fields other than their names suggest: startHour, startMinute and
     * startSecond edit angle, speed and delay; stopHour, stopMinute and stopSecond edit duration,
     * timeout and tiltDuration; lapHour, lapMinute, lapSecond and lapMillis edit ratio, scaleA,
     * scaleB and scaleC.
     */
    private EditText startHourInput;
    private EditText startMinuteInput;
    private EditText startSecondInput;
    private EditText stopHourInput;
    private EditText stopMinuteInput;
    private EditText stopSecondInput;
    private EditText lapHourInput;
    private EditText lapMinuteInput;
    private EditText lapSecondInput;
    private EditText lapMillisInput;
    /**
     * Shows tiltAngle in whole degrees, although the state keeps it in radians.
     */
    private EditText angleInput;
    /**
     * Not editable and package-visible: their text comes from the stored state or from
     * SettingsListener.take, and canFinish parses all six back, so text that fails to parse blocks
     * saving with the coordinates message.
     */
    TextView startLatView;
    TextView startLonView;
    TextView startAltView;
    TextView stopLatView;
    TextView stopLonView;
    TextView stopAltView;
    /**
     * Built with this activity so take can reach the coordinate views; StopClickListener reads
     * this same field rather than creating its own listener.
     */
    SettingsCallback listener = new SettingsListener(this);

    public TimeSettingsActivity() {
    }

    /**
     * Adds every view to linearlayout top to bottom in display order, then loads the stored values
     * and sets keyboard types, so the fields exist before canFinish reads them; darkTheme and rect
     * are not used.
     */
    @Override
    protected final void layoutContent(boolean darkTheme, Rect rect, LinearLayout linearlayout) {
        TextView textview = new TextView(this);
        // -2 is LayoutParams.WRAP_CONTENT and -1 is MATCH_PARENT throughout this method.
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        StringBuilder stringbuilder = (new StringBuilder()).append(getResources().getString(R.string.satellites_label)).append(": ");
        // Always shows 0/0 after the label and a colon; nothing in this class changes it
        // afterwards.
        textview.setText(stringbuilder.append(0).append("/").append(0).toString());
        linearlayout.addView(textview);

        // Headings get a top margin of 10 pixels, or 20 for the times heading, to space them from
        // the previous section.
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.start_position);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        LinearLayout section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.coordinates_label);
        section.addView(textview);
        // Orientation 0 is HORIZONTAL, so the three coordinate views share one full-width row.
        LinearLayout row = new LinearLayout(this);
        row.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        row.setOrientation(0);
        TextView coordView = new TextView(this);
        // The field keeps the view for SettingsListener, loading and saving, while the local
        // variable is reused for the next view.
        startLatView = coordView;
        addWeightedView(coordView, row);
        coordView = new TextView(this);
        startLonView = coordView;
        addWeightedView(coordView, row);
        coordView = new TextView(this);
        startAltView = coordView;
        addWeightedView(coordView, row);
        section.addView(row);
        // Full-width button handled by StartClickListener; the stop section repeats this layout
        // with StopClickListener.
        Button button = new Button(this);
        button.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        button.setText(R.string.use_current_position);
        section.addView(button);
        button.setOnClickListener(new StartClickListener(this));
        linearlayout.addView(section);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.stop_position);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.coordinates_label);
        section.addView(textview);
        row = new LinearLayout(this);
        row.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        row.setOrientation(0);
        coordView = new TextView(this);
        stopLatView = coordView;
        addWeightedView(coordView, row);
        coordView = new TextView(this);
        stopLonView = coordView;
        addWeightedView(coordView, row);
        coordView = new TextView(this);
        stopAltView = coordView;
        addWeightedView(coordView, row);
        section.addView(row);
        button = new Button(this);
        button.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        button.setText(R.string.use_current_position);
        section.addView(button);
        button.setOnClickListener(new StopClickListener(this));
        linearlayout.addView(section);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.angle_label);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);
        // Placed straight in the outer layout rather than in a createColumn section, unlike the
        // other inputs.
        angleInput = new EditText(this);
        angleInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        linearlayout.addView(angleInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.speed_heading);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        // The speed section holds only the max-speed label and maxSpeedInput.
        section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.max_speed_label);
        section.addView(textview);
        maxSpeedInput = new EditText(this);
        maxSpeedInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(maxSpeedInput);
        linearlayout.addView(section);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.times_heading);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 20;
        linearlayout.addView(textview);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.start_time_heading);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        // This section holds only startHourInput and startMinuteInput; startSecondInput goes under
        // the stop-time heading below.
        section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.start_hour_label);
        section.addView(textview);
        startHourInput = new EditText(this);
        startHourInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(startHourInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.start_minute_label);
        section.addView(textview);
        startMinuteInput = new EditText(this);
        startMinuteInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(startMinuteInput);
        linearlayout.addView(section);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.stop_time_heading);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        // startSecondInput shares this section with the three stop inputs, so four fields sit
        // under stop_time_heading.
        section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.start_second_label);
        section.addView(textview);
        startSecondInput = new EditText(this);
        startSecondInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(startSecondInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.stop_hour_label);
        section.addView(textview);
        stopHourInput = new EditText(this);
        stopHourInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(stopHourInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.stop_minute_label);
        section.addView(textview);
        stopMinuteInput = new EditText(this);
        stopMinuteInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(stopMinuteInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.stop_second_label);
        section.addView(textview);
        stopSecondInput = new EditText(this);
        stopSecondInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(stopSecondInput);
        linearlayout.addView(section);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.lap_heading);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        // lapHourInput and lapMinuteInput go here; lapSecondInput and lapMillisInput go under
        // lap_fraction_heading next.
        section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.lap_hour_label);
        section.addView(textview);
        lapHourInput = new EditText(this);
        lapHourInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(lapHourInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.lap_minute_label);
        section.addView(textview);
        lapMinuteInput = new EditText(this);
        lapMinuteInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(lapMinuteInput);
        linearlayout.addView(section);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.lap_fraction_heading);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.lap_second_label);
        section.addView(textview);
        lapSecondInput = new EditText(this);
        lapSecondInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(lapSecondInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(R.string.lap_millis_label);
        section.addView(textview);
        lapMillisInput = new EditText(this);
        lapMillisInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(lapMillisInput);
        linearlayout.addView(section);
        ((android.widget.LinearLayout.LayoutParams) section.getLayoutParams()).bottomMargin = 0;
        // Unchecked cast of the stored state; the loads below dereference it directly, so this
        // method needs a non-null PrefsState, while canFinish tolerates null.
        PrefsState prefsstate = (PrefsState) TimeStarterApp.appState.activityTracker.watchGestureData.getValue();
        // StringBuilder.append gives the same text as String.valueOf, e.g. int 3 becomes 3 and
        // float 2.5f becomes 2.5.
        startHourInput.setText((new StringBuilder()).append(prefsstate.angle).toString());
        startMinuteInput.setText((new StringBuilder()).append(prefsstate.speed).toString());
        startSecondInput.setText((new StringBuilder()).append(prefsstate.delay).toString());

        stopHourInput.setText((new StringBuilder()).append(prefsstate.duration).toString());
        stopMinuteInput.setText((new StringBuilder()).append(prefsstate.timeout).toString());
        stopSecondInput.setText((new StringBuilder()).append(prefsstate.tiltDuration).toString());

        lapHourInput.setText((new StringBuilder()).append(prefsstate.ratio).toString());
        lapMinuteInput.setText((new StringBuilder()).append(prefsstate.scaleA).toString());
        lapSecondInput.setText((new StringBuilder()).append(prefsstate.scaleB).toString());
        lapMillisInput.setText((new StringBuilder()).append(prefsstate.scaleC).toString());

        // Full float text is shown here, e.g. 0.12345, while SettingsListener.take writes two
        // decimals such as 0.12.
        startLatView.setText(String.valueOf(prefsstate.startX));
        startLonView.setText(String.valueOf(prefsstate.startY));
        startAltView.setText(String.valueOf(prefsstate.startZ));
        stopLatView.setText(String.valueOf(prefsstate.endX));
        stopLonView.setText(String.valueOf(prefsstate.endY));
        stopAltView.setText(String.valueOf(prefsstate.endZ));
        // Converts radians to degrees and rounds to a whole number: 0.7854 gives 45.0 and shows
        // 45, while 0.8 gives about 45.84 and shows 46, so saving then stores 46 degrees, about
        // 0.8029 rad, not 0.8.
        angleInput.setText((new StringBuilder()).append(Math.round(180F * prefsstate.tiltAngle / 3.1415926535897931D)).toString());
        maxSpeedInput.setText(String.valueOf(prefsstate.tiltSpeed));
        // 8194 is InputType TYPE_CLASS_NUMBER (2) plus TYPE_NUMBER_FLAG_DECIMAL (8192), used for
        // the inputs canFinish reads with Float.parseFloat, except angleInput.
        maxSpeedInput.setInputType(8194);
        // 2 alone is TYPE_CLASS_NUMBER without sign or decimal flags, so the keyboard offers
        // digits only; the angle is typed in whole degrees and the int fields get text that
        // Integer.parseInt accepts.
        angleInput.setInputType(2);
        startHourInput.setInputType(2);
        startMinuteInput.setInputType(8194);
        startSecondInput.setInputType(2);
        stopHourInput.setInputType(2);
        stopMinuteInput.setInputType(2);
        stopSecondInput.setInputType(2);
        lapHourInput.setInputType(8194);
        lapMinuteInput.setInputType(8194);
        lapSecondInput.setInputType(8194);
        lapMillisInput.setInputType(8194);
    }

    /**
     * Wrap-content width with weight 1 splits the row's spare width equally among its three views.
     */
    private static void addWeightedView(TextView textview, LinearLayout linearlayout) {
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).weight = 1.0F;
        linearlayout.addView(textview);
    }

    /**
     * Parses every field into a new PrefsState and stores a copy; returns false after a toast
     * naming the field whose parse failed, and returns true only when the store succeeds.
     */
    @Override
    protected final boolean canFinish() {
        // A fresh object is filled so that a failure partway through leaves the stored state
        // unchanged.
        PrefsState prefsstate = new PrefsState(null);
        // label of the field being parsed, shown if parsing fails
        int labelId = 0;
        try {
            // labelId is set before each parse, so the catch names the field that failed and never
            // looks up the initial 0.
            labelId = R.string.coordinates_label;
            // Float.parseFloat throws NumberFormatException on empty or non-numeric text after
            // normalizeDecimal, which ends the whole parse.
            prefsstate.startX = Float.parseFloat(normalizeDecimal(startLatView.getText().toString()));
            prefsstate.startY = Float.parseFloat(normalizeDecimal(startLonView.getText().toString()));
            prefsstate.startZ = Float.parseFloat(normalizeDecimal(startAltView.getText().toString()));
            // Stop coordinates reuse the same label, so a failure in either coordinate row shows
            // the same message.
            labelId = R.string.coordinates_label;
            prefsstate.endX = Float.parseFloat(normalizeDecimal(stopLatView.getText().toString()));
            prefsstate.endY = Float.parseFloat(normalizeDecimal(stopLonView.getText().toString()));
            prefsstate.endZ = Float.parseFloat(normalizeDecimal(stopAltView.getText().toString()));
            labelId = R.string.angle_label;
            // Degrees back to radians, e.g. 45 becomes 0.7853982; the product is computed in
            // double and narrowed to float.
            prefsstate.tiltAngle = (float) (3.1415926535897931D * (double) Float.parseFloat(normalizeDecimal(angleInput.getText().toString())) / 180D);
            labelId = R.string.start_hour_label;
            // Integer.parseInt rejects empty text, decimals such as 2.5 and values beyond the int
            // range, all of which land in the catch.
            prefsstate.angle = Integer.parseInt(startHourInput.getText().toString());
            labelId = R.string.start_minute_label;
            prefsstate.speed = Float.parseFloat(normalizeDecimal(startMinuteInput.getText().toString()));
            labelId = R.string.start_second_label;
            prefsstate.delay = Integer.parseInt(startSecondInput.getText().toString());
            labelId = R.string.stop_hour_label;
            prefsstate.duration = Integer.parseInt(stopHourInput.getText().toString());
            labelId = R.string.stop_minute_label;
            prefsstate.timeout = Integer.parseInt(stopMinuteInput.getText().toString());
            labelId = R.string.stop_second_label;
            prefsstate.tiltDuration = Integer.parseInt(stopSecondInput.getText().toString());
            labelId = R.string.lap_hour_label;
            prefsstate.ratio = Float.parseFloat(normalizeDecimal(lapHourInput.getText().toString()));
            labelId = R.string.lap_minute_label;
            prefsstate.scaleA = Float.parseFloat(normalizeDecimal(lapMinuteInput.getText().toString()));
            labelId = R.string.lap_second_label;
            prefsstate.scaleB = Float.parseFloat(normalizeDecimal(lapSecondInput.getText().toString()));
            labelId = R.string.lap_millis_label;
            prefsstate.scaleC = Float.parseFloat(normalizeDecimal(lapMillisInput.getText().toString()));
            labelId = R.string.max_speed_label;
            // tiltSpeed is parsed last, so reaching the end of the block means every field parsed.
            prefsstate.tiltSpeed = Float.parseFloat(normalizeDecimal(maxSpeedInput.getText().toString()));
        } catch (Exception exception) {
            Log.e("TimeStarterLog", exception.toString());
            Toast.makeText(this, (new StringBuilder()).append(getResources().getString(R.string.invalid_value)).append(" - ").append(getResources().getString(labelId)).toString(), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Settings with no field on this form are copied from the current state so that saving
        // does not reset them; if no state is stored, they keep whatever new PrefsState(null) set.
        PrefsState current = (PrefsState) TimeStarterApp.appState.activityTracker.watchGestureData.getValue();
        if (current != null) {
            prefsstate.enabled = current.enabled;
            prefsstate.armUp = current.armUp;
            prefsstate.armUp2 = current.armUp2;
            prefsstate.screenUp = current.screenUp;
            prefsstate.screenUp2 = current.screenUp2;
            prefsstate.armDown = current.armDown;
            prefsstate.armDown2 = current.armDown2;
            prefsstate.screenDown = current.screenDown;
            prefsstate.vibrate = current.vibrate;
            prefsstate.sound = current.sound;
        }
        try {
            // Stores a copy rather than the local object; copy declares
            // CloneNotSupportedException, which is logged and makes the method return false
            // without a toast.
            TimeStarterApp.appState.activityTracker.watchGestureData.setValue(prefsstate.copy());
            return true;
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            Log.e("TimeStarterLog", "Unexpected problem", clonenotsupportedexception);
            return false;
        }
    }

    /**
     * Plain explicit intent with no extras or flags; all the data the screen shows is read from
     * the stored state in layoutContent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TimeSettingsActivity.class);
        context.startActivity(intent);
    }
}
