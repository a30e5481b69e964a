package app.timer.ui;

enum ForecastTab {
	
	Current(2131165758),
	Forecast(2131165759);
	
	final int titleRes;
	
	private ForecastTab(int titleRes) {
		this.titleRes = titleRes;
	}

}
