/* The face's shift on the main screen, in pixels to the right and down (negative: left, up). */
package app.timer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.timestarter.TimeStarterApp;

public class FacePositionActivity extends FormActivity {
    private EditText xInput;
    private EditText yInput;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FacePositionActivity.class));
    }

    @Override
    protected final void layoutContent(boolean darkTheme, Rect screen, LinearLayout content) {
        // Both fields start from the offsets currently stored.
        xInput = addEditText(R.string.face_offset_x, String.valueOf(TimeStarterApp.settings.getFaceOffsetX()), content);
        yInput = addEditText(R.string.face_offset_y, String.valueOf(TimeStarterApp.settings.getFaceOffsetY()), content);
        xInput.setInputType(4098);
        yInput.setInputType(4098);
    }

    @Override
    protected final boolean canFinish() {
        try {
            // Both numbers are parsed before setFaceOffset runs, so one bad or empty field saves
            // neither offset.
            TimeStarterApp.settings.setFaceOffset(Integer.parseInt(xInput.getText().toString()),
                    Integer.parseInt(yInput.getText().toString()));
            return true;
        } catch (NumberFormatException e) {
            // On bad input a short toast is shown and false is returned, leaving both stored
            // offsets unchanged.
            Toast.makeText(this, R.string.invalid_value, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
