/*
 * Per-source render statistics: a 10-sample moving average of draw time, the cost used to balance
 * threads, a draw count and a skip flag.
 */
package app.render.layer;

import app.smoothing.MovingAverage;

import ru.rallerel.model.DataSourceHolder;

/** Состояние элемента: стоимость отрисовки и признак пропуска */ 
public final class TileState {
	public DataSourceHolder tile;
	public MovingAverage averager = new MovingAverage(10);
	public int cost = 50000000;
	public int hits;
	public boolean dirty;
	
	public TileState(DataSourceHolder tile) {
		this.tile = tile;
	}
}
