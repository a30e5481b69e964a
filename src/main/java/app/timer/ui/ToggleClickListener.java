/*
 * Handles the action button as a start/stop toggle, with runningProgress visibility as the running
 * flag. Stopping goes through resetRunState. Starting calls fetcher.start with a new
 * ProgressCallback. A non-null return is an error: it is shown in a dialog and the controls stay
 * unchanged. A null return disables the start button, relabels the action button and shows both
 * spinners.
 */
package app.timer.ui;

import android.view.View;

import ru.rallerel.c.ui.MessageDialog;

final class ToggleClickListener implements View.OnClickListener {
    private TimeStarterActivity activity;

    ToggleClickListener(TimeStarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.runningProgress.getVisibility() == View.VISIBLE) {
            activity.resetRunState();
        } else {
            // reset gps status before running:
            activity.statusText.setText(R.string.found_satellite_time);

            String error = activity.fetcher.start(new ProgressCallback(activity));
            if (error != null) {
                String title = activity.getResources().getString(R.string.error);
                MessageDialog dialog = new MessageDialog(title, error);
                dialog.show2(activity, null);
            } else {
                activity.startButton.setEnabled(false);
                activity.actionButton.setText(R.string.stop);
                activity.runningProgress.setVisibility(View.VISIBLE);
                activity.cancelProgress.setVisibility(View.VISIBLE);
            }
        }
    }
}
