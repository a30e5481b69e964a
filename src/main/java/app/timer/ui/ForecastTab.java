/*
 * Tabs of the forecast screen; each name is its tag, and titleRes holds its caption.
 */
package app.timer.ui;

enum ForecastTab {
	
	Current(R.string.forecast_tab_current),
	Forecast(R.string.forecast_tab_forecast);
	
	final int titleRes;
	
	private ForecastTab(int titleRes) {
		this.titleRes = titleRes;
	}

}
