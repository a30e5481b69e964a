/*
 * Lists the services that installed apps declare, one row each, in the order of the services
 * array: the row index is the index ServiceClickListener passes back. A tap asks whether to start
 * the service (ServiceDialogListener); a service that cannot be started offers to remove its app
 * (ConfirmDialog with ConfirmClickListener).
 */
package app.timer.ui;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ActionLauncher extends BaseActionActivity {

	@Override
	protected final List createItems(LinearLayout layout) {
		PackageManager pm = getPackageManager();
		List rows = new ArrayList();
		for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_SERVICES)) {
			// Packages that declare no services have a null services array here, so they are
			// skipped rather than iterated.
			if (info.services == null) {
				continue;
			}
			for (ServiceInfo service : info.services) {
				// rows.size() is read before this row is added, so it equals the row's own index,
				// which launch later uses to find its view in views.
				rows.add(createIconItem(0, 0, service.loadIcon(pm), service.name, 0, service.packageName,
						0, 0, this, new ServiceClickListener(this, service, rows.size())));
				// The new row is attached in list order, which keeps the layout's children aligned
				// with the row indices.
				layout.addView((android.view.View) rows.get(rows.size() - 1));
			}
		}
		return rows;
	}

	/**
	 * The bounce plays on the row at the given index. Both dialog buttons get a
	 * ServiceDialogListener for the same service.
	 */
	final void launch(ServiceInfo info, int index) {
		bounceView(views[index]);
		new android.app.AlertDialog.Builder(this)
				.setTitle(info.name)
				.setMessage(R.string.launch)
				.setPositiveButton(android.R.string.ok, new ServiceDialogListener(this, info))
				.setNegativeButton(android.R.string.cancel, new ServiceDialogListener(this, info))
				.show();
	}

	/**
	 * The dialog is dismissed first, whatever the choice; on cancel nothing else happens.
	 */
	static void handleServiceConfirm(ActionLauncher owner, ServiceInfo info, DialogInterface dialog, boolean confirmed) {
		dialog.dismiss();
		if (!confirmed) {
			return;
		}
		try {
			// The service is named explicitly by package and class. A RuntimeException from
			// startService, such as the SecurityException Android raises when the service may not
			// be started, leads to the offer to remove its app.
			owner.startService(new Intent().setComponent(new ComponentName(info.packageName, info.name)));
		} catch (RuntimeException e) {
			ConfirmDialog removal = new ConfirmDialog(owner, owner);
			removal.setTitle(info.packageName);
			removal.setMessage(owner.getString(R.string.action_failed));
			ConfirmClickListener listener = new ConfirmClickListener(owner, info);
			removal.setButton(DialogInterface.BUTTON_POSITIVE, owner.getString(R.string.remove_app), listener);
			removal.setButton(DialogInterface.BUTTON_NEGATIVE, owner.getString(android.R.string.cancel), listener);
			removal.show();
		}
	}

	/**
	 * Only a confirmed choice opens the system uninstall screen for the service's package; either
	 * way the dialog is dismissed first.
	 */
	final void notifyAppRemoval(ServiceInfo info, DialogInterface dialog, boolean confirmed) {
		dialog.dismiss();
		if (confirmed) {
			startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.packageName)));
		}
	}
}
