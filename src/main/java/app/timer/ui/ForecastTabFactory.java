/*
 * Maps a tab tag back to its ForecastTab through valueOf and asks the activity to build that tab's
 * view.
 */
package app.timer.ui;

import android.view.View;
import android.widget.TabHost;

final class ForecastTabFactory implements TabHost.TabContentFactory {

	private ForecastActivity activity;
	
	ForecastTabFactory(ForecastActivity activity) {
		this.activity = activity;
	}

	@Override
	public View createTabContent(String tag) {
		return activity.createTabContent(ForecastTab.valueOf(tag));
	}

}
