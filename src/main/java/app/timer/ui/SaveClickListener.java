/*
 * Stores the typed location, then fetches weather. If updateLocation returns false, it has already
 * shown an error and the click stops there. Otherwise an indeterminate progress dialog is shown
 * and handed to timeStarter.fetch together with the settings activity.
 */
package app.timer.ui;

import android.app.ProgressDialog;
import android.view.View;

import app.timestarter.TimeStarterApp;

final class SaveClickListener implements View.OnClickListener {

	private SettingsActivity2 activity;
	
	SaveClickListener(SettingsActivity2 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.updateLocation()) return;
		ProgressDialog progress = ProgressDialog.show(
				activity, 
				null, null, true);	

		TimeStarterApp app = TimeStarterApp.instance;
		app.timeStarter
			.fetch(
				progress, 
				activity);
	}
}
