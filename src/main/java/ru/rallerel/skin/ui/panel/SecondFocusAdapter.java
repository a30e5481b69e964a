/*
 * Switches the operation preview through the shared application handlers each time the component
 * gains focus; the argument is not kept.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import ru.rallerel.skin.AppState;

final class SecondFocusAdapter extends FocusAdapter {

	SecondFocusAdapter(ListScrollPanel target) {
		// Nothing to do.
	}

	@Override
	public final void focusGained(FocusEvent event) {
		AppState.handlers.toggleOperationPreview();
	}

}
