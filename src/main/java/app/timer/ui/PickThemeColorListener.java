/*
 * Opens the color picker with request code 2 in colors-only mode with the theme flag set, so the
 * settings row appears along with the plain colors.
 */
package app.timer.ui;

import android.view.View;

final class PickThemeColorListener implements View.OnClickListener {
    @Override
    public final void onClick(final View v) {
        ColorPickerActivity.launch(2, true, true, owner);
    }
    PickThemeColorListener(InfoEditorActivity pOwner){
        owner= pOwner;
    }
    private InfoEditorActivity owner;
}
