package app.render.layer;

/**
 * Приёмник публикуемых кадров. 
 */
public interface FrameListener {
	
	/** Публикация кадра по таймеру.
	 */
	void onFrame(Object image, boolean show, long time);
}
