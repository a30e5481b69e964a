/*
 * Edits the numbers of a vibration pattern (off and on times in milliseconds, separated by
 * commas) and returns them for the Vibrate action.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.timer.starter.model.VibrationPattern;

/**
 * Round-trips the pattern as text under a single extra: launch writes it, the form edits it,
 * canFinish writes the parsed result back, and readData parses it for the caller.
 */
public class NumberListActivity extends FormActivity {
    private static final String numbersExtraName = "numbersExtraName";
    private EditText input;

    public static void launch(VibrationPattern pattern, int requestCode, Activity activity) {
        Intent intent = new Intent(activity, NumberListActivity.class);
        // With a null pattern no extra is put, so layoutContent finds null and shows "0,400"
        // instead.
        if (pattern != null) intent.putExtra(numbersExtraName, pattern.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Meant for the RESULT_OK intent from canFinish, which always carries the extra.
     */
    public static VibrationPattern readData(Intent data) {
        return VibrationPattern.parse(data.getStringExtra(numbersExtraName));
    }

    @Override
    protected final void layoutContent(boolean darkTheme, Rect insets, LinearLayout layout) {
        String numbers = getIntent().getStringExtra(numbersExtraName);
        input = addEditTextFull(R.string.vibrate_label, null, false, 15, 15, 0, numbers == null ? "0,400" : numbers, layout);
    }

    @Override
    protected final boolean canFinish() {
        // Text that VibrationPattern.parse rejects (null) keeps the form open with a message.
        VibrationPattern pattern = VibrationPattern.parse(input.getText().toString());
        if (pattern == null) {
            showResourceMessage(R.string.empty_value);
            return false;
        }
        // Returns the parsed pattern's own string, not the typed text, so readData parses what
        // VibrationPattern wrote.
        setResult(RESULT_OK, new Intent().putExtra(numbersExtraName, pattern.toString()));
        return true;
    }
}
