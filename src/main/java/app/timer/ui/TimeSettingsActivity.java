package app.timer.ui;

import app.timer.starter.SettingsCallback;
import app.timestarter.TimeStarterApp;
import app.timer.starter.model.PrefsState;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class TimeSettingsActivity
        extends FormActivity {

    private EditText maxSpeedInput;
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
    private EditText angleInput;
    TextView startLatView;
    TextView startLonView;
    TextView startAltView;
    TextView stopLatView;
    TextView stopLonView;
    TextView stopAltView;
    SettingsCallback listener = new SettingsListener(this);

    public TimeSettingsActivity() {
    }

    @Override
    protected final void layoutContent(boolean flag, Rect rect, LinearLayout linearlayout) {
        TextView textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        StringBuilder stringbuilder = (new StringBuilder()).append(String.valueOf(getResources().getString(2131165861))).append(": ");
        TimeStarterApp timestarterapp = TimeStarterApp.instance;
        Object firstSource = null;
        int first = 0;
        TimeStarterApp sameApp = TimeStarterApp.instance;
        Object secondSource = null;
        int second = 0;
        textview.setText(stringbuilder.append(first).append("/").append(second).toString());
        linearlayout.addView(textview);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165863);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        LinearLayout section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165866);
        section.addView(textview);
        LinearLayout row = new LinearLayout(this);
        row.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        row.setOrientation(0);
        TextView coordView = new TextView(this);
        startLatView = coordView;
        addWeightedView(coordView, row);
        coordView = new TextView(this);
        startLonView = coordView;
        addWeightedView(coordView, row);
        coordView = new TextView(this);
        startAltView = coordView;
        addWeightedView(coordView, row);
        section.addView(row);
        Button button = new Button(this);
        button.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        button.setText(2131165472);
        section.addView(button);
        button.setOnClickListener(new StartClickListener(this));
        linearlayout.addView(section);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165862);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165866);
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
        button.setText(2131165472);
        section.addView(button);
        button.setOnClickListener(new StopClickListener(this));
        linearlayout.addView(section);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165869);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);
        angleInput = new EditText(this);
        angleInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        linearlayout.addView(angleInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165709);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165708);
        section.addView(textview);
        maxSpeedInput = new EditText(this);
        maxSpeedInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(maxSpeedInput);
        linearlayout.addView(section);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165870);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 20;
        linearlayout.addView(textview);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165848);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165849);
        section.addView(textview);
        startHourInput = new EditText(this);
        startHourInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(startHourInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165850);
        section.addView(textview);
        startMinuteInput = new EditText(this);
        startMinuteInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(startMinuteInput);
        linearlayout.addView(section);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165851);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165852);
        section.addView(textview);
        startSecondInput = new EditText(this);
        startSecondInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(startSecondInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165853);
        section.addView(textview);
        stopHourInput = new EditText(this);
        stopHourInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(stopHourInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165854);
        section.addView(textview);
        stopMinuteInput = new EditText(this);
        stopMinuteInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(stopMinuteInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165867);
        section.addView(textview);
        stopSecondInput = new EditText(this);
        stopSecondInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(stopSecondInput);
        linearlayout.addView(section);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165855);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165856);
        section.addView(textview);
        lapHourInput = new EditText(this);
        lapHourInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(lapHourInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165857);
        section.addView(textview);
        lapMinuteInput = new EditText(this);
        lapMinuteInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(lapMinuteInput);
        linearlayout.addView(section);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165858);
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).topMargin = 10;
        linearlayout.addView(textview);

        section = BaseActivity.createColumn(this, 15);
        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165859);
        section.addView(textview);
        lapSecondInput = new EditText(this);
        lapSecondInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(lapSecondInput);

        textview = new TextView(this);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        textview.setText(2131165860);
        section.addView(textview);
        lapMillisInput = new EditText(this);
        lapMillisInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        section.addView(lapMillisInput);
        linearlayout.addView(section);
        ((android.widget.LinearLayout.LayoutParams) section.getLayoutParams()).bottomMargin = 0;
        PrefsState prefsstate = (PrefsState) TimeStarterApp.appState.sensorPrefs.stateStore.current();
        startHourInput.setText((new StringBuilder()).append(prefsstate.startHour).toString());
        startMinuteInput.setText((new StringBuilder()).append(prefsstate.startMinute).toString());
        startSecondInput.setText((new StringBuilder()).append(prefsstate.startSecond).toString());

        stopHourInput.setText((new StringBuilder()).append(prefsstate.stopHour).toString());
        stopMinuteInput.setText((new StringBuilder()).append(prefsstate.stopMinute).toString());
        stopSecondInput.setText((new StringBuilder()).append(prefsstate.stopSecond).toString());

        lapHourInput.setText((new StringBuilder()).append(prefsstate.lapHour).toString());
        lapMinuteInput.setText((new StringBuilder()).append(prefsstate.lapMinute).toString());
        lapSecondInput.setText((new StringBuilder()).append(prefsstate.lapSecond).toString());
        lapMillisInput.setText((new StringBuilder()).append(prefsstate.lapMillis).toString());

        DecimalFormat decimalformat = new DecimalFormat("0.00");
        startLatView.setText(decimalformat.format(prefsstate.startLat));
        startLonView.setText(decimalformat.format(prefsstate.startLon));
        startAltView.setText(decimalformat.format(prefsstate.startAlt));
        stopLatView.setText(decimalformat.format(prefsstate.stopLat));
        stopLonView.setText(decimalformat.format(prefsstate.stopLon));
        stopAltView.setText(decimalformat.format(prefsstate.stopAlt));
        angleInput.setText((new StringBuilder()).append((int) (180F * prefsstate.angle / 3.1415926535897931D)).toString());
        maxSpeedInput.setText(decimalformat.format(prefsstate.maxSpeed));
        maxSpeedInput.setInputType(8194);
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

    private static void addWeightedView(TextView textview, LinearLayout linearlayout) {
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        ((android.widget.LinearLayout.LayoutParams) textview.getLayoutParams()).weight = 1.0F;
        linearlayout.addView(textview);
    }

    @Override
    protected final boolean canFinish() {
        PrefsState prefsstate = new PrefsState(null);
        // label of the field being parsed, shown if parsing fails
        int labelId = 0;
        try {
            labelId = 2131165866;
            prefsstate.startLat = Float.parseFloat(normalizeDecimal(startLatView.getText().toString()));
            prefsstate.startLon = Float.parseFloat(normalizeDecimal(startLonView.getText().toString()));
            prefsstate.startAlt = Float.parseFloat(normalizeDecimal(startAltView.getText().toString()));
            labelId = 2131165866;
            prefsstate.stopLat = Float.parseFloat(normalizeDecimal(stopLatView.getText().toString()));
            prefsstate.stopLon = Float.parseFloat(normalizeDecimal(stopLonView.getText().toString()));
            prefsstate.stopAlt = Float.parseFloat(normalizeDecimal(stopAltView.getText().toString()));
            labelId = 2131165869;
            prefsstate.angle = (float) (3.1415926535897931D * (double) Float.parseFloat(normalizeDecimal(angleInput.getText().toString())) / 180D);
            labelId = 2131165849;
            prefsstate.startHour = Integer.parseInt(startHourInput.getText().toString());
            labelId = 2131165850;
            prefsstate.startMinute = Float.parseFloat(normalizeDecimal(startMinuteInput.getText().toString()));
            labelId = 2131165852;
            prefsstate.startSecond = Integer.parseInt(startSecondInput.getText().toString());
            labelId = 2131165853;
            prefsstate.stopHour = Integer.parseInt(stopHourInput.getText().toString());
            labelId = 2131165854;
            prefsstate.stopMinute = Integer.parseInt(stopMinuteInput.getText().toString());
            labelId = 2131165867;
            prefsstate.stopSecond = Integer.parseInt(stopSecondInput.getText().toString());
            labelId = 2131165856;
            prefsstate.lapHour = Float.parseFloat(normalizeDecimal(lapHourInput.getText().toString()));
            labelId = 2131165857;
            prefsstate.lapMinute = Float.parseFloat(normalizeDecimal(lapMinuteInput.getText().toString()));
            labelId = 2131165859;
            prefsstate.lapSecond = Float.parseFloat(normalizeDecimal(lapSecondInput.getText().toString()));
            labelId = 2131165860;
            prefsstate.lapMillis = Float.parseFloat(normalizeDecimal(lapMillisInput.getText().toString()));
            labelId = 2131165708;
            prefsstate.maxSpeed = Float.parseFloat(normalizeDecimal(maxSpeedInput.getText().toString()));
        } catch (Exception exception) {
            Log.e("TimeStarterLog", exception.toString());
            Toast.makeText(this, (new StringBuilder()).append(getResources().getString(2131165547)).append(" - ").append(getResources().getString(labelId)).toString(), Toast.LENGTH_SHORT).show();
            return false;
        }
        PrefsState current = (PrefsState) TimeStarterApp.appState.sensorPrefs.stateStore.current();
        if (current != null) {
            prefsstate.extra1 = current.extra1;
            prefsstate.extra2 = current.extra2;
            prefsstate.extra3 = current.extra3;
            prefsstate.extra4 = current.extra4;
            prefsstate.extra5 = current.extra5;
            prefsstate.extra6 = current.extra6;
            prefsstate.extra7 = current.extra7;
            prefsstate.extra8 = current.extra8;
        }
        try {
            TimeStarterApp.appState.sensorPrefs.stateStore.store(prefsstate.copy());
            return true;
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            Log.e("TimeStarterLog", "Unexpected problem", clonenotsupportedexception);
            return false;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TimeSettingsActivity.class);
        context.startActivity(intent);
    }
}
