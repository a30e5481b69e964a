/*
 * Switches the application preview through the shared handlers each time the watched component
 * gains focus; the layer panel argument is ignored.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import ru.rallerel.skin.AppState;

final class FormFocusAdapter extends FocusAdapter {

	@Override
	public final void focusGained(FocusEvent event) {
		AppState.handlers.togglePreview();
	}

	FormFocusAdapter(LayerPanel target) {
		// Nothing to do.
	}}
