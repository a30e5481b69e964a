/*
 * Turns a fraction into a pixel offset on the border preview. Null gives 0; otherwise the result
 * is the number times the preview's current width, truncated. With a width of 200 and 0.25, the
 * offset is 50.
 */
package ru.rallerel.skin.ui.panel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.FloatValue;

final class RatioListener implements ValueListener {

	@Override
	public final void valueChanged(Object value) {
		FloatValue ratio = (FloatValue) value;
		if (ratio == null) {
			owner.previewPanel.setOffset(0);
		} else {
			// The width is read at call time, so a preview that has not been laid out yet has
			// width 0 and gives offset 0.
			int maximum = owner.previewPanel.getSize().width;
			owner.previewPanel.setOffset((int) (ratio.number * maximum));
		}
	}

	private BorderPanel owner;

	RatioListener(BorderPanel target) {
		owner = target;
	}

}
