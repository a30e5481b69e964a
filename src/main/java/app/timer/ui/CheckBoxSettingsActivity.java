/*
 * The wrist-gesture ("glance") switches: the gesture set on or off, its triggers, vibration and
 * sound. The second arm-up and screen-up triggers show only while the first one is checked; the
 * button opens the numeric parameters (TimeSettingsActivity). Done stores them in the gesture
 * preferences (watchGestureData), which AppState saves.
 */
package app.timer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.panel.states.PrefsState;
import app.timestarter.TimeStarterApp;

public class CheckBoxSettingsActivity extends FormActivity {
    /**
     * The order of these labels fixes each box's index. The values array in layoutContent and the
     * assignments in canFinish use the same positions, so any change here must be made in all
     * three places.
     */
    private static final int[] labels = {R.string.glance_enabled, R.string.glance_arm_up, R.string.glance_arm_up2,
            R.string.glance_screen_up, R.string.glance_screen_up2, R.string.glance_arm_down, R.string.glance_arm_down2,
            R.string.glance_screen_down, R.string.vibrate, R.string.sound_label};
    /**
     * Filled by layoutContent and read by canFinish, so saving depends on the layout having been
     * built.
     */
    private final CheckBox[] boxes = new CheckBox[labels.length];
    /**
     * The second arm-up box (index 2), whose visibility follows box 1.
     */
    CheckBox childCheckA;
    /**
     * The second screen-up box (index 4), whose visibility follows box 3.
     */
    CheckBox childCheckB;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CheckBoxSettingsActivity.class));
    }

    @Override
    protected final void layoutContent(boolean darkTheme, Rect screen, LinearLayout content) {
        PrefsState prefs = (PrefsState) TimeStarterApp.appState.activityTracker.watchGestureData.getValue();
        boolean[] values = {prefs.enabled, prefs.armUp, prefs.armUp2, prefs.screenUp, prefs.screenUp2, prefs.armDown,
                prefs.armDown2, prefs.screenDown, prefs.vibrate, prefs.sound};
        for (int i = 0; i < labels.length; i++) {
            boxes[i] = new CheckBox(this);
            boxes[i].setText(labels[i]);
            boxes[i].setChecked(values[i]);
            content.addView(boxes[i]);
        }
        childCheckA = boxes[2];
        childCheckB = boxes[4];
        // Visibility starts from the stored first-trigger values; the listeners set on boxes 1 and
        // 3 handle later changes.
        childCheckA.setVisibility(values[1] ? View.VISIBLE : View.GONE);
        childCheckB.setVisibility(values[3] ? View.VISIBLE : View.GONE);
        boxes[1].setOnCheckedChangeListener(new ShowOnCheckListener(this));
        boxes[3].setOnCheckedChangeListener(new ShowIntervalOnCheckListener(this));
        Button parameters = new Button(this);
        parameters.setText(R.string.glance_parameters);
        parameters.setOnClickListener(new ApplyClickListener(this));
        content.addView(parameters);
    }

    @Override
    protected final boolean canFinish() {
        PrefsState prefs;
        try {
            // The stored object is copied, the copy is changed, and then it is set back whole
            // through setValue. When copying fails, false is returned and nothing is saved.
            prefs = ((PrefsState) TimeStarterApp.appState.activityTracker.watchGestureData.getValue()).copy();
        } catch (CloneNotSupportedException e) {
            return false;
        }
        // Every box is saved by its checked state, including a second trigger that is currently
        // hidden.
        prefs.enabled = boxes[0].isChecked();
        prefs.armUp = boxes[1].isChecked();
        prefs.armUp2 = boxes[2].isChecked();
        prefs.screenUp = boxes[3].isChecked();
        prefs.screenUp2 = boxes[4].isChecked();
        prefs.armDown = boxes[5].isChecked();
        prefs.armDown2 = boxes[6].isChecked();
        prefs.screenDown = boxes[7].isChecked();
        prefs.vibrate = boxes[8].isChecked();
        prefs.sound = boxes[9].isChecked();
        TimeStarterApp.appState.activityTracker.watchGestureData.setValue(prefs);
        return true;
    }
}
