/*
 * How an update joins the queue; DataSourceEvent prints it by name.
 */
package app.render.layer.debug;

/** Ожидаемое сведение данных в очередь. */
public enum UpdateMode {
	CombinedWithPrevious,
	Delayed,
	AddToQueue;
}
