/*
 * Runs on the main thread after ProgressCallback.onError reports a failure: stops the run and
 * restores the check controls through resetRunState, then shows the message in an error dialog.
 */
package app.timer.ui;

import ru.rallerel.c.ui.MessageDialog;

final class ErrorRunnable implements Runnable {
    private TimeStarterActivity activity;
    private final String message;

    ErrorRunnable(TimeStarterActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        activity.resetRunState();

        String title = activity.getResources().getString(R.string.error);
        MessageDialog dialog = new MessageDialog(title, message);
        dialog.show2(activity, null);
    }
}
