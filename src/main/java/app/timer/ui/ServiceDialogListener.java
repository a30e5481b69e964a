/*
 * Dialog button handler that forwards to ActionLauncher.handleServiceConfirm with the owner, the
 * service and whether the positive button was pressed; every other button counts as declining.
 */
package app.timer.ui;

import android.content.DialogInterface;
import android.content.pm.ServiceInfo;

final class ServiceDialogListener implements DialogInterface.OnClickListener {
	private ActionLauncher owner;
	private final ServiceInfo serviceInfo;

	ServiceDialogListener(ActionLauncher owner, ServiceInfo serviceInfo) {
		this.owner = owner;
		this.serviceInfo = serviceInfo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ActionLauncher.handleServiceConfirm(owner, serviceInfo, dialog, which == DialogInterface.BUTTON_POSITIVE);
	}
}
