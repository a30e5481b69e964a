package app.render.layer;

import app.graphics.render.Bounds;
import app.graphics.render.Size;

/**
 * Результат отрисовки проверки.
 */
public final class TileResult {
	/** Изображение */
	public Object image;
	/** Область отрисовки */
	public Bounds state;
	/** Размер задачи */
	public Size task;
	/** Дополнительное изображение; если задано, рисуется вместе с оверлеем источника */
	public Object bitmap;
	
	public TileResult(Object image, Size task) {
		this.image = image;
		this.task = task;
	}
}
