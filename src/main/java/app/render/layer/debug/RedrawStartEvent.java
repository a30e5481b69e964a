/*
 * Marks when a redraw began and how long the field update took in microseconds. It also collects
 * the per-layer entries TimingLog adds while that redraw runs. The lists are raw, so readers must
 * cast each element back.
 */
package app.render.layer.debug;

import java.util.ArrayList;
import java.util.List;

/** Старт перерисовки. */
public final class RedrawStartEvent extends TimedEvent {

	private int fieldUpdateMicros;
	
	/** Информация о времени рисования по потокам. */
	public List drawEntries = new ArrayList();
	
	/** Фактическое распределение потоков по ядрам. */
	public List threadEntries = new ArrayList();
	
	/** Информация о множестве рисований. */
	public List finishEntries = new ArrayList();

	public RedrawStartEvent(long timestamp, int fieldUpdateMicros) {
		super(timestamp);
		this.fieldUpdateMicros = fieldUpdateMicros;
	}

	public final String toString() {
		return "RedrawStart - " + formatTime(timestamp) + ", fieldUpdateMicros=" + fieldUpdateMicros;
	}
}
