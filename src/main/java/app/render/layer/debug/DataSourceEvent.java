/*
 * Describes how a data source was hooked up: the field, update period, queue size, and update mode
 * with its argument. TimingLog creates one per session, and its timestamp is the key every later
 * recorder matches on.
 */
package app.render.layer.debug;

import ru.rallerel.watch.data.WatchField;

/** Информация о подключении источника данных. */
public final class DataSourceEvent extends TimedEvent {

	private WatchField source;
	/** Период обновления. */
	private int updatePeriod;
	
	/** Размер очереди. */
	private int queueSize;
	private UpdateMode mode;
	private int modeArg;

	public DataSourceEvent(long timestamp, WatchField source, int updatePeriod, int queueSize, UpdateMode mode, int modeArg) {
		super(timestamp);
		
		this.source       = source;
		this.updatePeriod = updatePeriod;
		this.queueSize    = queueSize;
		this.mode         = mode;
		this.modeArg      = modeArg;
	}
	
	public final String toString() {
		return "DataSource - " + formatTime(timestamp) + ", " + source + ", queue=" + queueSize + ", updatePeriod=" + updatePeriod + ", " + mode + '(' + modeArg + ')';
	}
}
