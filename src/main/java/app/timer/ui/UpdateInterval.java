package app.timer.ui;

public enum UpdateInterval {
	Manually(0, 2131165789),
	Hour(60 * 60 * 1000, 2131165790),
	TwoHours(2 * 60 * 60 * 1000, 2131165791),
	FourHours(4 * 60 * 60 * 1000, 2131165792),
	SixHours(6 * 60 * 60 * 1000, 2131165793),
	EightHours(8 * 60 * 60 * 1000, 2131165794);

	public final int labelRes;
	public final int intervalMillis;
	
	private UpdateInterval(int intervalMillis, int labelRes) {
		this.labelRes = labelRes;
		this.intervalMillis = intervalMillis;
	}
}
