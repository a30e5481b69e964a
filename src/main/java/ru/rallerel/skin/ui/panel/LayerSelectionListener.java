/*
 * Layer-list selection callbacks routed to AppState.handlers: confirmSelection returns false only
 * when selectLayer refuses index from and to is non-negative, after reselecting entry to; a move
 * swaps layers from and to, and activation applies the layer at index.
 */
package ru.rallerel.skin.ui.panel;

import ru.rallerel.skin.AppState;
import ru.rallerel.skin.binding.SelectionCallbacks;

final class LayerSelectionListener implements SelectionCallbacks {

	LayerSelectionListener(LayerListPanel target) {
		owner = target;
	}

	@Override
	public final boolean confirmSelection(int from, int to) {
		if (!AppState.handlers.selectLayer(from) && to >= 0) {
			// Назначить выделенным предыдущий элемент списка.
			owner.levels.setSelectedIndex(to);
			return false;
		}
		return true;
	}

	@Override
	public final void onMove(int from, int to) {
		AppState.handlers.swapLayers(from, to);
	}

	@Override
	public final void onActivate(int index) {
		AppState.handlers.applyLayer(index);
	}

	private LayerListPanel owner;

}
