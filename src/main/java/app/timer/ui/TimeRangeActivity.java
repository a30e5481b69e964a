/*
 * Battery estimation: the voltages (mV) of an empty and a full battery, from which BatteryLevel
 * works out the charge. Both must be positive, the full one above the empty one.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.sensor.state.BatteryLevel;

/**
 * Fills the two fields with the device's voltage range, or the stored one, and on finish validates
 * the pair before storing it.
 */
public class TimeRangeActivity extends FormActivity {
    private EditText minInput;
    private EditText maxInput;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, TimeRangeActivity.class));
    }

    @Override
    protected final void layoutContent(boolean darkTheme, Rect screen, LinearLayout content) {
        int[] range = BatteryLevel.loadVoltageRangeFromDevice();
        // A zero at either end of the device's range counts as no reading. For example, {0, 4200}
        // falls back to the stored range for both fields.
        if (range[0] == 0 || range[1] == 0) {
            range = BatteryLevel.loadVoltageRange();
        }
        minInput = addEditText(R.string.battery_empty_voltage, String.valueOf(range[0]), content);
        maxInput = addEditText(R.string.battery_full_voltage, String.valueOf(range[1]), content);
        // Input type 2 is InputType.TYPE_CLASS_NUMBER, a digits keyboard.
        minInput.setInputType(2);
        maxInput.setInputType(2);
    }

    @Override
    protected final boolean canFinish() {
        try {
            int min = Integer.parseInt(minInput.getText().toString());
            int max = Integer.parseInt(maxInput.getText().toString());
            // Both checks must hold. For example, 3400 and 4200 are stored, while 3400 and 3400,
            // or 0 and 4200, are rejected.
            if (min > 0 && max > min) {
                BatteryLevel.storeVoltageRange(min, max);
                return true;
            }
        } catch (NumberFormatException e) {
        }
        Toast.makeText(this, R.string.invalid_value, Toast.LENGTH_SHORT).show();
        return false;
    }
}
