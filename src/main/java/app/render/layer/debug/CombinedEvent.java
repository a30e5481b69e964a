/*
 * Records that the event at timestamp was merged with an earlier one at combinedWith; both are
 * printed as minutes, seconds and milliseconds.
 */
package app.render.layer.debug;

/** Информация об объединении с предыдущим событием. */
public final class CombinedEvent extends TimedEvent {
	private long combinedWith;

	public CombinedEvent(long timestamp, long combinedWith) {
		super(timestamp);
		this.combinedWith = combinedWith;
	}

	public final String toString() {
		return formatTime(timestamp) + " combined with " + formatTime(combinedWith);
	}
}
