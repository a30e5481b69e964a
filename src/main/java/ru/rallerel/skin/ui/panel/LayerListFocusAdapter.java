/*
 * Each time the layer list gains focus, calls AppState.handlers.toggleLayerPreview; the panel
 * passed in is not kept.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import ru.rallerel.skin.AppState;

final class LayerListFocusAdapter extends FocusAdapter {

	LayerListFocusAdapter(LayerListPanel target) {
		// Nothing to do.
	}

	@Override
	public final void focusGained(FocusEvent event) {
		AppState.handlers.toggleLayerPreview();
	}

}
