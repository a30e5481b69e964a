/*
 * Indicator-list selection callbacks: confirmSelection returns false only when
 * AppState.handlers.selectIndicator refuses index from and to is non-negative, after reselecting
 * entry to; otherwise true. Moves and activations do nothing.
 */
package ru.rallerel.skin.ui.panel;

import ru.rallerel.skin.AppState;
import ru.rallerel.skin.binding.SelectionCallbacks;

final class IndicatorSelectionListener implements SelectionCallbacks {

	@Override
	public final boolean confirmSelection(int from, int to) {
		if (!AppState.handlers.selectIndicator(from) && to >= 0) {
			// Назначить выделенным предыдущий элемент списка.
			owner.indicators.setSelectedIndex(to);
			return false;
		}
		return true;
	}

	@Override
	public final void onMove(int from, int to) {
		// Nothing to do.
	}

	@Override
	public final void onActivate(int index) {
		// Nothing to do.
	}

	private ListPanel owner;

	IndicatorSelectionListener(ListPanel target) {
		owner = target;
	}

}
