/*
 * Renders one tile's layers on a worker thread and hands the result to a TileCombiner. run marks
 * the task busy and gets a base canvas from the Renderer. Only when the tile has a layer with a
 * nonzero count and length does it get a second canvas. It then asks LayerRenderer to draw into
 * both. If drawing throws or yields null, a blank result is built from the base canvas, so the
 * combiner always gets something to show. release then flags the task idle and wakes any threads
 * waiting on it.
 */
package app.render.layer;

import app.graphics.render.Bounds;
import app.graphics.render.ImageLoader;
import app.graphics.render.Renderer;
import app.graphics.render.Size;
import app.render.layer.debug.TimingLog;
import ru.rallerel.shell.Logger;

/**
 * Уникальная задача по отрисовке слоёв. Может выполнить задачу и передать результаты дальше. Переиспользуется.
 */
public final class LayerRenderTask implements Runnable {
	/** Отрисовщик слоёв. */
	private LayerRenderer painter;

	/** Может ли использоваться для новой слоёв. */
	public boolean idle = true;

	/** Временная метка плитки. */
	public long timeStamp;

	/** К кому относится.  */
	public TileState owner;

	/** Куда возвращать результат. */
	private TileCombiner callback;

	/** Библиотека отрисовки. */
	private Renderer resolver;

	/** Последнее вычисленное значение масштабирования. */
	private float scale;
	
	/** Размер холста. */
	private Size request;
	
	/** Расположение на экране. */
	private Bounds viewport;
	
	/** Выходной результат. */
	public TileResult result;

	public LayerRenderTask(TileState owner, int keyFrame, long timeStamp, float scale, Size canvasRect, Bounds bounds, TileCombiner callback, Renderer resolver, ImageLoader loader) {

		this.owner     = owner;
		this.timeStamp = timeStamp;
		this.scale     = scale;
		this.request   = canvasRect;
		this.viewport  = bounds;

		this.callback = callback;
		this.resolver = resolver;
		// Each task gets its own LayerRenderer, built over the renderer and loader it was given.
		this.painter  = new LayerRenderer(resolver, loader);
	}

	@Override
	public final void run() {
		try {
			// Cleared before any work, so anyone checking idle sees the task busy until release
			// runs.
			idle = false; 

			long start = System.nanoTime();
			Object canvasBmp    = resolver.createBuffer(request);
			Object layeredCanvas = null; 
			// The extra canvas is made only for a tile with a layer whose count and length resolve
			// to nonzero; otherwise canvasSub stays null.
			if (owner.tile.shadow != null && LayerRenderer.resolveInteger(owner.tile.shadow.color) != 0 && LayerRenderer.resolveLength(owner.tile.shadow.shift, 1) != 0f) 
				layeredCanvas = resolver.createBuffer(request);

			Object    canvas = resolver.wrapCanvas(canvasBmp);
			Object canvasSub = (layeredCanvas == null) ? null : resolver.wrapCanvas(layeredCanvas); 

			try {
				result = painter.renderLayer(request, viewport, owner.tile, scale, canvas, canvasSub);
			} catch (Exception err) {
				result = null;
				if (Logger.isAvailable) TimingLog.logError("Draw layer problem", err); else err.printStackTrace();
			}

			/* Если не вышло. Отобразить хотя бы пустой фон. */
			if (result == null) {
				// The fallback wraps the base bitmap with a copy of the request size and keeps the
				// layered canvas, which may be null.
				result = new TileResult(canvasBmp, request.copy());
				result.bitmap = layeredCanvas;

				Bounds rect = LayerRenderer.computeRect(owner.tile, viewport, scale);
				// The state is offset by the negated tile rect, so a rect at left 10, top 20 gives
				// Bounds(-10, -20, width, height).
				result.state = new Bounds(-rect.left, -rect.top, request.width, request.height);
			}

			/* Передать результат. */
			callback.onLayerDone(this, start);
		} catch (Exception err) {
			if (Logger.isAvailable) TimingLog.logError(String.valueOf(new StringBuilder("Layer run problem, ").append(owner.tile)), err); else err.printStackTrace();
		}
		// Reached whether or not rendering or the callback threw an Exception, since both are
		// caught above.
		release();
	}

	/** Отмена задачи, снятой с очереди: ожидающие её больше не ждут. */
	public final void cancel() {
		release();
	}

	/** Окончание задачи. */	
	public final synchronized void release() {
		// synchronized because notifyAll needs this task's monitor; without it Java throws
		// IllegalMonitorStateException.
		idle = true;
		notifyAll();
	}
}
