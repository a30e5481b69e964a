/*
 * Lets the user choose the folder that default pictures are loaded from, then reloads the
 * indicators. setupContent shows the saved folder path above a button, and the button's listener
 * opens a directory chooser under request code 1. onActivityResult saves the chosen path, shows a
 * progress dialog and starts the reload. FolderImportRunnable closes the dialog and this screen
 * once the reload completes.
 */
package app.timer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import app.timestarter.TimeStarterApp;
import ru.rallerel.chooser.FileSearchActivity;

public class FolderPickerActivity extends BaseActivity {

    /**
     * Shows the saved folder path and is updated again when a new folder is picked.
     */
    private TextView pathView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FolderPickerActivity.class));
    }

    @Override
    protected final void setupContent() {
        LinearLayout linear = new LinearLayout(this);
        // Vertical layout that fills the screen (-1 is MATCH_PARENT) with its children centred
        // both ways.
        linear.setOrientation(1);
        linear.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        linear.setGravity(17);
        this.pathView = new TextView(this);
        Button pickButton = new Button(this);
        this.pathView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        pickButton.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        this.pathView.setGravity(1);
        this.pathView.setTextSize(20.0f);
        pickButton.setText(R.string.select_folder_with_default_pictures);
        pickButton.setTextSize(22.0f);
        pickButton.setBackgroundResource(R.drawable.background_btn);
        // Only the light theme sets an explicit text colour on the button.
        if (MainSettingsActivity.isLightTheme()) {
            pickButton.setTextColor(-16777216);
        }
        pickButton.setOnClickListener(new FolderPickerClickListener(this, pickButton));
        ((LinearLayout.LayoutParams) this.pathView.getLayoutParams()).setMargins(10, 20, 10, 0);
        ((LinearLayout.LayoutParams) pickButton.getLayoutParams()).setMargins(10, 10, 10, 10);
        ((LinearLayout.LayoutParams) pickButton.getLayoutParams()).gravity = 1;
        // The path label stays empty unless a saved folder still exists on disk.
        File savedFolder = getSavedFolder();
        File folder = savedFolder;
        if (savedFolder != null) {
            this.pathView.setText(folder.getAbsolutePath());
        }
        linear.addView(this.pathView);
        linear.addView(pickButton);
        setContentView(linear);
    }

    /**
     * Returns null when no folder is stored or the stored path no longer exists. The click
     * listener also uses it to choose where the chooser starts.
     */
    static File getSavedFolder() {
        File folder = null;
        String selectedFolder = TimeStarterApp.instance.settings.getPicturesFolder();
        if (selectedFolder != null && !(folder = new File(selectedFolder)).exists()) {
            folder = null;
        }
        return folder;
    }

    @Override
    protected void onActivityResult(int i, int resultCode, Intent result) {
        // Handles only request 1 with result code 1, as delivered by the directory chooser; any
        // other result is ignored.
        if (resultCode == 1 && i == 1) {
            File selectedFile = FileSearchActivity.resultFileFromIntent(result);
            this.pathView.setText(selectedFile.getAbsolutePath());
            TimeStarterApp.instance.settings.setPicturesFolder(selectedFile.getAbsolutePath());
            // Shows an indeterminate dialog with no title or message while the indicators reload.
            ProgressDialog progress = ProgressDialog.show(this, null, null, true);
            TimeStarterApp.instance.reloadIndicators(true, new FolderImportRunnable(this, progress));
        }
    }
}
