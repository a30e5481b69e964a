/*
 * Base for timed log events: holds a millisecond timestamp and formats it as minutes, seconds and
 * milliseconds.
 */
package app.render.layer.debug;

import app.export.Equality;

/** Просто временная точка. */
public class TimedEvent {
	public long timestamp;
	
	public TimedEvent(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/** Формат "мм:сс.ммм". */
	public static String formatTime(long timestamp) {
		int ms, ss, mm;
		// For 3723456: ms is 456, 3723 seconds gives ss 3, and 62 minutes gives mm 2, so hours are
		// dropped.
		ms = (int)(timestamp % 1000); timestamp /= 1000;
		ss = (int)(timestamp % 60);   timestamp /= 60;
		mm = (int)(timestamp % 60);

		StringBuilder builder = new StringBuilder();

		builder.append(Equality.padNumber(mm, 2)).append(':').append(Equality.padNumber(ss, 2)).append('.').append(Equality.padNumber(ms, 3));
		return builder.toString();
	}
}
