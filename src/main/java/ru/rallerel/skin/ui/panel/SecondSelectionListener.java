/*
 * Selection callbacks for the figure operations list of a list scroll panel. Selection, swapping
 * and activation are each passed on to the application handlers.
 */
package ru.rallerel.skin.ui.panel;

import ru.rallerel.skin.AppState;
import ru.rallerel.skin.binding.SelectionCallbacks;

final class SecondSelectionListener implements SelectionCallbacks {

	@Override
	public final boolean confirmSelection(int from, int to) {
		// If the handlers refuse operation from and to is 0 or more, the list goes back to to and
		// false vetoes the change. If to is -1, true is returned despite the refusal.
		if (!AppState.handlers.selectOperation(from) && to >= 0) {
			// Назначить выделенным предыдущий элемент списка.
			owner.figureOperations.setSelectedIndex(to);
			return false;
		}
		return true;
	}

	@Override
	public final void onMove(int from, int to) {
		AppState.handlers.swapOperations(from, to);
	}

	@Override
	public final void onActivate(int index) {
		AppState.handlers.useFigure();
	}

	private ListScrollPanel owner;

	SecondSelectionListener(ListScrollPanel target) {
		owner = target;
	}

}
