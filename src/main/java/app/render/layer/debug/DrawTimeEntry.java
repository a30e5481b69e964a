/*
 * Adds an average draw time in microseconds to the thread record, appended after the base text.
 */
package app.render.layer.debug;

/** Информация о рисовании. */
public final class DrawTimeEntry extends ThreadTiming {
	private int avgDrawMicros;

	public DrawTimeEntry(String threadName, int threadId, int avgDrawMicros) {
		super(threadName, threadId);

		this.avgDrawMicros = avgDrawMicros;
	}
	
	public final String toString() {
		return super.toString() + ", avgDrawMicros=" + avgDrawMicros;
	}
}
