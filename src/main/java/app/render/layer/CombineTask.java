/*
 * Composites one source's rendered layer into the buffer of its combine thread. The owning
 * TileCombiner grants the current generation only if this task is next in its queue. Any linked
 * layer render is then awaited for its result. Overlay and result are drawn in an order set by the
 * source's isColorAbove flag, and finishTile reports the pass back.
 */
package app.render.layer;

import app.graphics.render.Bounds;
import app.graphics.render.Renderer;
import app.render.layer.debug.TimingLog;

import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.ImageLayer;
import ru.rallerel.shell.Logger;

/**
 * Задача комбинирования следующего в потоке элемента.
 */
public final class CombineTask implements Runnable {
	public DataSourceHolder tile;
	private Bounds state = null;
	private float scale;
	public Object output;
	private TileCombiner owner;
	private Renderer renderer;
	public TileResult result;
	/** Слой, результат которого нужно дождаться перед комбинированием */
	public LayerRenderTask layer;
		
	public CombineTask(DataSourceHolder tile, float baseScale, Bounds state, TileCombiner owner, Renderer renderer) {
		this.owner = owner;
		this.state = state;
		this.scale = baseScale;
		this.tile = tile;
		this.renderer = renderer;
	}

	@Override
	public final void run() {
		try {
			// номер прохода; отрицательный - задача сейчас не выполняется
			int slotId;
			// A negative value means the task is out of turn or no longer queued. Nothing is drawn
			// in that case, and finishTile is not called from here.
			if((slotId = owner.acquireSlot(this)) < 0) {
				return;
			}
			// если назначен слой, ждём его результат
			LayerRenderTask layer;
			if ((layer = this.layer) != null) {
				synchronized (layer) {
					if (!layer.idle) {
						try {
							// Waits at most 5000 ms while the layer is not idle. After a timeout
							// or interrupt it goes on with whatever result is already set, and
							// clears the link either way.
							layer.wait(5000);
						} catch (InterruptedException e) {}
					}
					if (layer.result != null) {
						result = layer.result;
					}
					this.layer = null;
				}
			}
			// and then begin painting
			Object buffer = renderer.wrapCanvas(output);
			Bounds used = LayerRenderer.computeRect(tile, state, scale);
			ImageLayer src = null;
			// оверлей рисуется до результата, если у источника флаг не установлен, иначе после
			if (tile instanceof ImageLayer) {
				src = (ImageLayer)tile;
			}
 			if (src == null || !LayerRenderer.isEnabled(src.isColorAbove)) {
				LayerRenderer.drawOverlay(buffer, tile, used, renderer);
			}
			TileResult result = this.result;
			if (result != null) {
				if (result.bitmap != null) {
					LayerRenderer.drawEntry
						 (buffer, tile, 0, 0, used.left, used.top,
						  used.width, used.height, result, true, tile.shadow, renderer);
				}
				LayerRenderer.drawEntry
					 (buffer, tile, 0, 0, used.left, used.top,
					  used.width, used.height, result, true, null, renderer);
				if (src != null && LayerRenderer.isEnabled(src.isColorAbove)) {
					LayerRenderer.drawOverlay(buffer, tile, used, renderer);
				}
			}
			// Passing the generation read at the start lets the combiner ignore this completion if
			// a newer pass has begun meanwhile.
			owner.finishTile(this, slotId);
		} catch (Exception ex) {
			if (Logger.isAvailable) {
				TimingLog.logError("Combining run problem", ex);
			} else {
				ex.printStackTrace();
			}
		}
	}
	
}
