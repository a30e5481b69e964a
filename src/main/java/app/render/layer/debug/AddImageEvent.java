/*
 * Records when an image entered the display queue, together with the queue size and the shift from
 * the current clock. It prints as one AddImage line.
 */
package app.render.layer.debug;

/** Информация о добавлении картинки в очередь отображения. */
public final class AddImageEvent extends TimedEvent {

	/** Размер очереди. */
	private int bufferSize;
	
	/** Сдвиг между точкой показа и текущими часами. */
	private int delta;

	public AddImageEvent(long timestamp, int bufferSize, int delta) {
		super(timestamp);
		
		this.bufferSize = bufferSize;
		this.delta      = delta;
	}

	public final String toString() {
		return "AddImage - " + formatTime(timestamp) + ", bufferSize=" + bufferSize + ", delta=" + delta;
	}
}
