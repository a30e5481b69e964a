/*
 * Completion callback for an indicator reload: it dismisses the progress dialog, closes the folder
 * picker and makes the last indicator in the reloaded list the current one. The reloaded list must
 * not be empty, because its last entry is read.
 */
package app.timer.ui;

import android.app.ProgressDialog;

import java.util.List;

import app.timestarter.TimeStarterApp;
import app.json.mapping.MappingSerializer;

final class FolderImportRunnable implements Runnable {
    private FolderPickerActivity host;

    private final ProgressDialog dialog;

    FolderImportRunnable(FolderPickerActivity owner, ProgressDialog progress) {
        host = owner;
        dialog = progress;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
        host.finish();
        List indicators = TimeStarterApp.instance.getIndicators();
        TimeStarterApp.appState.activityTracker.currentIndicator.setValue((MappingSerializer) indicators.get(indicators.size() - 1));
    }
}
