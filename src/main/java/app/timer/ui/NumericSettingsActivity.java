/*
 * Swipe parameters of the main screen: the least speed (pixels a second) and distance (pixels) of
 * a swipe; 0 keeps the system's value.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.timestarter.TimeStarterApp;

/**
 * layoutContent fills both fields from the settings, and canFinish stores the pair only when both
 * parse.
 */
public class NumericSettingsActivity extends FormActivity {
    private EditText velocityInput;
    private EditText distanceInput;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NumericSettingsActivity.class));
    }

    @Override
    protected final void layoutContent(boolean darkTheme, Rect screen, LinearLayout content) {
        velocityInput = addEditText(R.string.swipe_velocity, String.valueOf(TimeStarterApp.settings.getSwipeVelocity()), content);
        distanceInput = addEditText(R.string.swipe_distance, String.valueOf(TimeStarterApp.settings.getSwipeDistance()), content);
        // Input type 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard offers digits.
        velocityInput.setInputType(2);
        distanceInput.setInputType(2);
    }

    @Override
    protected final boolean canFinish() {
        try {
            // Both fields are parsed before setSwipeParams runs, so one bad field saves neither.
            // Empty text, "abc" or a value past the int range all throw NumberFormatException.
            TimeStarterApp.settings.setSwipeParams(Integer.parseInt(velocityInput.getText().toString()),
                    Integer.parseInt(distanceInput.getText().toString()));
            return true;
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.invalid_value, Toast.LENGTH_SHORT).show();
            // Returning false keeps the form open so the value can be corrected.
            return false;
        }
    }
}
