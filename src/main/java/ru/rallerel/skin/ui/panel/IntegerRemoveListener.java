/*
 * Passes each value, cast to Integer, to the border preview as its end color; null is passed
 * through as null.
 */
package ru.rallerel.skin.ui.panel;

import ru.rallerel.core.ValueListener;

final class IntegerRemoveListener implements ValueListener {

	@Override
	public final void valueChanged(Object value) {
		owner.previewPanel.setEndColor((Integer) value);
	}

	private BorderPanel owner;

	IntegerRemoveListener(BorderPanel target) {
		owner = target;
	}

}
