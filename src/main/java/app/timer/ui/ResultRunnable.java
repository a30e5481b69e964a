/*
 * Applies the outcome of FetchRunnable's query on the main thread. An error message shows a
 * dialog. Otherwise the delay and negated offset are displayed, and a copy of the shared sync
 * record is stored with the new offset and time. On both paths the start controls are restored.
 */
package app.timer.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.timestarter.TimeStarterApp;
import app.face.render.NtpResult;
import app.face.render.SyncRecord;
import ru.rallerel.c.ui.MessageDialog;

final class ResultRunnable implements Runnable {
    private FetchRunnable parent;
    private final NtpResult result;

    ResultRunnable(FetchRunnable parent, NtpResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void run() {
        if (result.errorMessage != null) {
            String title = parent.activity.getResources().getString(R.string.error);
            MessageDialog dialog = new MessageDialog(title, result.errorMessage);
            dialog.show2(parent.activity, null);
        } else {
            parent.activity.timeText.setText("" + result.delay);
            parent.activity.offsetText.setText("" + -result.offset);

            // Copying before changing keeps the shared record untouched until setValue publishes
            // the replacement. repeat is cleared here, while ProgressCallback.onFix sets it.
            try {
                SyncRecord newData = ((SyncRecord) TimeStarterApp.appState.systemData.timeData.timeDifferenceData.getValue()).copy();
                newData.syncTime = System.currentTimeMillis();
                // Stored with the same sign shown in offsetText, e.g. a result offset of 250 is
                // saved as -250.
                newData.clockOffset = -result.offset;
                newData.repeat = false;
                TimeStarterApp.appState.systemData.timeData.timeDifferenceData.setValue(newData);
                Toast.makeText(parent.activity, R.string.data_applied, Toast.LENGTH_SHORT).show();
            } catch (CloneNotSupportedException e) {
                Log.e("TimeStarterLog", "Unexpected clone error", e);
                String title2 = parent.activity.getResources().getString(R.string.error);
                String message2 = parent.activity.getResources().getString(R.string.unexpected_clone_error);
                MessageDialog dialog = new MessageDialog(title2, message2);
                dialog.show2(parent.activity, null);
            }
        }
        // Undoes StartClickListener's changes on every path: re-enable the action button, hide the
        // spinner and show the start button again.
        parent.activity.actionButton.setEnabled(true);
        parent.activity.startProgress.setVisibility(View.GONE);
        parent.activity.startButton.setVisibility(View.VISIBLE);
    }
}
