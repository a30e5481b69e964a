/*
 * Switches the indicator preview through the shared application handlers each time the list gains
 * focus; the list panel argument is not kept.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import ru.rallerel.skin.AppState;

final class ListFocusAdapter extends FocusAdapter {

	ListFocusAdapter(ListPanel target) {
		// Nothing to do.
	}

	@Override
	public final void focusGained(FocusEvent event) {
		AppState.handlers.toggleIndicatorPreview();
	}

}
