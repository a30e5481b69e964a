/*
 * Marks a redraw's end with its total redraw time, printed as a single RedrawFinish line.
 */
package app.render.layer.debug;

/** Информация о завершении перерисовки. */
public final class RedrawFinishEvent extends TimedEvent {

	private int redrawTime;
	
	public RedrawFinishEvent(long timestamp, int redrawTime) {
		super(timestamp);
		
		this.redrawTime = redrawTime;
	}
	
	public final String toString() {
		return "RedrawFinish - " + formatTime(timestamp) + ", redrawTime=" + redrawTime;
	}
}
