/*
 * Opens the directory chooser when the pick button is tapped, after a bounce animation. The
 * chooser starts one level above the saved folder, or at external storage when no folder is saved.
 * It runs under request code 1 with the current theme, and its result returns to
 * FolderPickerActivity.onActivityResult.
 */
package app.timer.ui;

import android.os.Environment;
import android.view.View;
import android.widget.Button;

import java.io.File;

import app.timestarter.TimeStarterApp;
import ru.rallerel.chooser.FileSearchActivity;

final class FolderPickerClickListener implements View.OnClickListener {
    private FolderPickerActivity host;
    private final Button pickButton;

    FolderPickerClickListener(FolderPickerActivity owner, Button button) {
        host = owner;
        this.pickButton = button;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity.bounceView(this.pickButton);
        int theme = TimeStarterApp.instance.settings.getThemeId();
        File folder = FolderPickerActivity.getSavedFolder();
        if (folder == null) {
            folder = Environment.getExternalStorageDirectory();
        } else {
            folder = folder.getParentFile();
        }
        FileSearchActivity.pickDirectoryByLongTouchingIt(folder, host.getResources().getString(R.string.searchDirectoryTip), host, 1, theme, BaseActivity.isDarkTheme());
    }
}
