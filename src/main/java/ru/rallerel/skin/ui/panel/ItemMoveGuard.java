/*
 * Selection callback where IndicatorEditPanel.selectDescription decides whether the selection may
 * go from one index to another; activation and move events do nothing.
 */
package ru.rallerel.skin.ui.panel;

import ru.rallerel.skin.binding.SelectionCallbacks;

final class ItemMoveGuard implements SelectionCallbacks {
	private IndicatorEditPanel owner;
	private ItemMoveGuard(IndicatorEditPanel uchiter) {
		this.owner = uchiter;
	}

	@Override
	public final boolean confirmSelection(int from, int to) {
		return IndicatorEditPanel.selectDescription(this.owner, from, to);
	}

	@Override
	public final void onActivate(int index) {
		//no action
	}

	@Override
	public final void onMove(int from, int to) {
		//no action
	}

	/**
	 * The byte argument is ignored; this only calls the private constructor.
	 */
	ItemMoveGuard(IndicatorEditPanel uchiter, byte unused) {
		this(uchiter);
	}
}
