package app.render.layer;

import ru.rallerel.model.DataSourceHolder;

/**
 * Элемент, предлагаемый для перерисовки. 
 */
public final class PendingTile {
	
	/** Элемент */
	public DataSourceHolder tile;
	/** Если true, слой элемента не перерисовывается */
	public boolean changed;
	
	public PendingTile(DataSourceHolder tile, boolean change) {
		this.tile = tile;
		this.changed = change;
	}
}
