/*
 * Background task started by StartClickListener: blocks on NtpClient.query, then hands the result
 * to ResultRunnable on the main thread unless the activity has paused meanwhile.
 */
package app.timer.ui;

import app.timestarter.TimeStarterApp;
import app.face.render.NtpClient;
import app.face.render.NtpResult;

final class FetchRunnable implements Runnable {
    final TimeStarterActivity activity;

    FetchRunnable(TimeStarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        new NtpClient();
        NtpResult result = NtpClient.query();
        // Checked after the blocking query returns, since onPause may have run while it waited.
        if (activity.paused) {
            return;
        }

        TimeStarterApp.instance.runOnMainThread(new ResultRunnable(this, result));
    }
}
