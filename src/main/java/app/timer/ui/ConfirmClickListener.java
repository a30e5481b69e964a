/*
 * Forwards a dialog button press to the owner's notifyAppRemoval along with the stored service
 * info and the dialog. Only the positive button passes true; any other button passes false.
 * For TimeSettingsActivity it takes the position as the start or stop position, or drops it.
 */
package app.timer.ui;

import android.content.DialogInterface;
import android.content.pm.ServiceInfo;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private ActionLauncher owner;

    private final ServiceInfo serviceInfo;

    private TimeSettingsActivity settings;
    private boolean start;

    ConfirmClickListener(ActionLauncher launcher, ServiceInfo theInfo) {
        super();
        owner = launcher;
        serviceInfo = theInfo;
    }

    ConfirmClickListener(TimeSettingsActivity settings, boolean start) {
        this(null, null);
        this.settings = settings;
        this.start = start;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichClicked) {
        if (settings != null) {
            ((SettingsListener) settings.listener).take(start, whichClicked == DialogInterface.BUTTON_POSITIVE);
            return;
        }
        owner.notifyAppRemoval(serviceInfo, dialog, whichClicked == DialogInterface.BUTTON_POSITIVE);
    }
}
