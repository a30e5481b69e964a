/*
 * Forwards a dialog button press to the owner's notifyAppRemoval along with the stored service
 * info and the dialog. Only the positive button passes true; any other button passes false.
 */
package app.timer.ui;

import android.content.DialogInterface;
import android.content.pm.ServiceInfo;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private ActionLauncher owner;

    private final ServiceInfo serviceInfo;

    ConfirmClickListener(ActionLauncher launcher, ServiceInfo theInfo) {
        super();
        owner = launcher;
        serviceInfo = theInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichClicked) {
        owner.notifyAppRemoval(serviceInfo, dialog, whichClicked == DialogInterface.BUTTON_POSITIVE);
    }
}
