/*
 * Opens the color picker with request code 1 in colors-only mode, so only the plain color rows are
 * offered; the owner receives the result.
 */
package app.timer.ui;

import android.view.View;

final class PickColorListener implements View.OnClickListener {
    @Override
    public final void onClick(final View v) {
        ColorPickerActivity.launch(1, true, false, owner);
    }
    
    PickColorListener(InfoEditorActivity pOwner){
        owner= pOwner;
    }
    
    private InfoEditorActivity owner;
}
