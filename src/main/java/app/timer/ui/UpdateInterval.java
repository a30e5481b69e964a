/*
 * Update interval choices, each pairing a period in milliseconds with a label; TwoHours is
 * 2*60*60*1000 = 7,200,000, and Manually carries 0.
 */
package app.timer.ui;

public enum UpdateInterval {
	Manually(0, R.string.update_manually),
	Hour(60 * 60 * 1000, R.string.update_hour),
	TwoHours(2 * 60 * 60 * 1000, R.string.update_two_hours),
	FourHours(4 * 60 * 60 * 1000, R.string.update_four_hours),
	SixHours(6 * 60 * 60 * 1000, R.string.update_six_hours),
	EightHours(8 * 60 * 60 * 1000, R.string.update_eight_hours);

	public final int labelRes;
	public final int intervalMillis;
	
	private UpdateInterval(int intervalMillis, int labelRes) {
		this.labelRes = labelRes;
		this.intervalMillis = intervalMillis;
	}
}
