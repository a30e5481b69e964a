/*
 * Holds one layer's name and its time taken in microseconds, printed indented under its redraw
 * start.
 */
package app.render.layer.debug;

/** Информация о завершении рисования. */
public final class FinishEvent {
	private String name;
	private int timeTakenMicros;

	public FinishEvent(String name, int timeTakenMicros) {
		this.name = name;
		this.timeTakenMicros = timeTakenMicros;
	}
	
	public final String toString() {
		return "Finish " + name + ", timeTakenMicros=" + timeTakenMicros;
	}
}
