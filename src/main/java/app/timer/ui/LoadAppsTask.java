/*
 * Adds an Application action for each launchable app that the edited panel does not have yet, then
 * dismisses the progress dialog opened by loadApplications. Each candidate's value comes from
 * toPackageClassString of the app's launch intent and is compared with the value of every existing
 * Application action.
 */
package app.timer.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.complication.model.Action;
import app.complication.model.ActionType;
import app.complication.model.PanelAction;

final class LoadAppsTask implements Runnable {
	
	private PanelEditActivity panel;
	private final ProgressDialog progressDialog;
	
	LoadAppsTask(PanelEditActivity panel, final ProgressDialog dialog) {
		this.panel=panel;
		this.progressDialog=dialog;
	}

	public final void run() {
		PackageManager pm=panel.getPackageManager();
		List apps=InstalledAppsActivity.getLaunchableApps(pm);
		
		// New actions are collected apart and appended after the loop, so candidates are compared
		// only with the actions present before this run.
		List newActions=new ArrayList<>();
		
		for (Iterator i=apps.iterator();i.hasNext();) {
			Intent intent=pm.getLaunchIntentForPackage(((ApplicationInfo)i.next()).packageName);
			PanelAction newAction=new PanelAction(null, panel.panel.id, ActionType.Application, 
				InstalledAppsActivity.toPackageClassString(intent));
			
			boolean exists=false;
			for (Iterator i_=panel.panel.actions.iterator();i_.hasNext();) {
				Action action=(Action)i_.next();
				if (action.type==ActionType.Application && newAction.value.equals(action.value)) {
					exists=true;
					break;
				}
			}
			if (!exists) {newActions.add(newAction);}
		}
		panel.panel.actions.addAll(newActions);
		
		progressDialog.dismiss();
	}
}
