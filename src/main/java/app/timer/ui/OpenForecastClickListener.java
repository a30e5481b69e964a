/*
 * Opens the forecast screen from settings; when data is missing, ForecastActivity.launch shows a
 * message instead.
 */
package app.timer.ui;

import android.view.View;

final class OpenForecastClickListener implements View.OnClickListener {

	private SettingsActivity2 activity;
	
	OpenForecastClickListener(SettingsActivity2 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ForecastActivity.launch(activity);					
	}
}
