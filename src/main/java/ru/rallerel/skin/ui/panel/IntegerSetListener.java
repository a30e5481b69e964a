/*
 * Passes each value, cast to Integer, to the border preview as its start color; null is passed
 * through as null.
 */
package ru.rallerel.skin.ui.panel;

import ru.rallerel.core.ValueListener;

final class IntegerSetListener implements ValueListener {

	@Override
	public final void valueChanged(Object value) {
		owner.previewPanel.setStartColor((Integer) value);
	}

	private BorderPanel owner;

	IntegerSetListener(BorderPanel target) {
		owner = target;
	}

}
