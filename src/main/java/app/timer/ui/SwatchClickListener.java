/*
 * Handles a tap on one row of ColorPickerActivity. It animates the row, then either opens a file
 * chooser for the picture row or finishes the picker at once with the row's color code as
 * RESULT_OK.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

import app.timestarter.TimeStarterApp;
import ru.rallerel.chooser.FileSearchActivity;

final class SwatchClickListener implements View.OnClickListener {

    SwatchClickListener(final ColorPickerActivity pOwner, final int pId){
        owner= pOwner;
        position= pId;
    }
    
    @Override
    public final void onClick(View pView) {
        owner.bounceView(pView);
        // position is one-based, so position-1 indexes colorValues directly.
        int color= ColorPickerActivity.colorValues[position-1];
        if(color == 2){
            final File root= Environment.getExternalStorageDirectory();
            final int pckg= TimeStarterApp.settings.getThemeId();
            final String title= owner.getResources().getString(R.string.pick_picture_title);
            // Request code 1 matches the check in ColorPickerActivity.onActivityResult, which
            // finishes the picker with the chosen path.
            FileSearchActivity.pickFileByTouchingIt(root, title, owner, 1, pckg);
        }else{
            final Intent intent= new Intent().putExtra(ColorPickerActivity.colorExtraName, color);
            owner.setResult(Activity.RESULT_OK, intent);
            owner.finish();
        }
    }

    private ColorPickerActivity owner;
    private final int position;
}
