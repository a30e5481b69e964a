/*
 * Asks ActivityRouter for a weather update, passing the forecast activity, which is a
 * ResultCallback, for both arguments.
 */
package app.timer.ui;

import android.view.View;

import app.timestarter.ActivityRouter;

final class RefreshClickListener implements View.OnClickListener {

	private ForecastActivity activity;
	
	RefreshClickListener(ForecastActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ActivityRouter.requestUpdate(activity, activity);
	}

}
