/*
 * Records when a data update started, how many layers it covers and its positionOnly value, all on
 * one line.
 */
package app.render.layer.debug;

/** Информация о вычислении данных. */
public final class UpdateStartEvent extends TimedEvent {

	/** Сколько слоёв в этом обсчёте. */
	private int layers;
	
	/** Нужно ли пересчитывать только положение. */
	private int positionOnly;
	
	public UpdateStartEvent(long timestamp, int layers, int positionOnly) {
		super(timestamp);
		
		this.layers       = layers;
		this.positionOnly = positionOnly;
	}
	
	public final String toString() {
		return "UpdateStart - " + formatTime(timestamp) + ", layers=" + layers + ", positionOnly=" + positionOnly;
	}

}
