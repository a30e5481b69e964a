/*
 * Draws its source through the static overlay shared in MainController. When that overlay is null
 * or disabled for this view, it instead fills the whole canvas with opaque red.
 */
package app.graphics.render;

import app.timer.ui.MainController;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * View, рисующий источник через общий оверлей.
 */
public final class TileView extends View {
	
	private String source;
	private boolean overlayEnabled;
	
	public TileView(Context context, String source, boolean overlayEnabled) {
		super(context);
		this.source = source;
		this.overlayEnabled = overlayEnabled;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (MainController.overlay == null || !overlayEnabled) {
			// без оверлея заливаем красным
			canvas.drawARGB(255, 255, 0, 0);
			
			return;
		}
		MainController.overlay.draw(canvas, source);
	}
}
