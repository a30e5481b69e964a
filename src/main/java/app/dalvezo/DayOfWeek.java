/*
 * Eight constants, each holding the Android string resource id of its label in resId; they cover
 * hour, minute, meridiem, weekday, month day and month.
 */
package app.dalvezo;

import app.timer.ui.R;

public enum DayOfWeek {
	HourValue(R.string.Header_HourValue),
	HourWord(R.string.Header_HourWord),
	MinuteValue(R.string.Header_MinuteValue),
	MinuteWord(R.string.Header_MinuteWord),
	Meridiem(R.string.Meridiem),
	WeekDay(R.string.Header_WeekDay),
	MonthDay(R.string.Header_MonthDay),
	Month(R.string.Header_Month);
	
	public int resId;
	
	DayOfWeek(int resId) {
		this.resId = resId;
	}
}
