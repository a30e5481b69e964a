package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Activity with single edit box.
 *
 * Caller is informed about entered text after this activity's result code is OK.
 *
 * Initial content of the edit box is set by caller. Example:
 <pre>{@code
        private static final int ACTIVITY_CODE = 1;
        TextInputActivity.start("Initial text", ACTIVITY_CODE, activity);
        ...
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == ACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
                String text = TextInputActivity.getText();
                // save input...
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
 }</pre>
 */
public class TextInputActivity extends FormActivity {

    private EditText input;

    private static String text;

    /**
     * Launches activity with given text.
     *
     * @param text text to show in the edit box
     * @param requestCode code that will be received in case of OK result
     * @param activity parent activity
     */
    public static void start(String text, int requestCode, Activity activity) {
        TextInputActivity.text = text;
        activity.startActivityForResult(new Intent(activity, TextInputActivity.class), requestCode);
    }

    /**
     * Returns text that has last time been entered by user.
     * @return text that has last time been entered by user
     */
    public static String getText() {
        return text;
    }

    /**
     * Creates content of the form.
     *
     * @param darkTheme     <code>true</code> in the dark theme
     * @param insets        system window insets
     * @param layout        layout that holds all the children: texts and buttons
     */
    @Override
    protected final void layoutContent(boolean darkTheme, Rect insets, LinearLayout layout) {
        input = addEditTextFull(
                R.string.comment, null, false, 15, 15, 0,
                (text == null ? "" : text),
                layout
        );
    }

    /**
     * Validates entered text and saves.
     *
     * @return <code>true</code> if validation process completed, result saved and caller may be
     * informed about successful completion.
     */
    @Override
    protected final boolean canFinish() {
        String value = input.getText().toString().trim();

        if (value.equals("")) {
            showResourceMessage(R.string.empty_value);
            return false;
        }

        text = value;
        setResult(RESULT_OK);
        return true;
    }
}
