/*
 * Selection callbacks for a layer panel's mask list. Selection, reordering and activation are each
 * passed on to the application handlers.
 */
package ru.rallerel.skin.ui.panel;

import ru.rallerel.skin.AppState;
import ru.rallerel.skin.binding.SelectionCallbacks;

final class FormSelectionListener implements SelectionCallbacks {

	@Override
	public final boolean confirmSelection(int from, int to) {
		// If the handlers refuse mask from and a previous index exists, the list goes back to to
		// and the change is vetoed. If to is -1, the refusal is not undone and true is returned.
		if (!AppState.handlers.selectMask(from) && to >= 0) {
			// Назначить выделенным предыдущий элемент списка.
			owner.mask.setSelectedIndex(to);
			return false;
		}
		return true;
	}

	@Override
	public final void onMove(int from, int to) {
		AppState.handlers.swapMasks(from, to);
	}

	@Override
	public final void onActivate(int index) {
		AppState.handlers.useMask();
	}

	private LayerPanel owner;

	FormSelectionListener(LayerPanel target) {
		owner = target;
	}

}
