/*
 * Selection callback for the owner's item list: IndicatorEditPanel.selectIndication approves each
 * selection change, and a move swaps two entries of currentEntry.items and then tells
 * itemsController which range changed.
 */
package ru.rallerel.skin.ui.panel;

import app.text.model.LocalizedString;
import ru.rallerel.skin.binding.SelectionCallbacks;

final class ItemMoveHandler implements SelectionCallbacks {
	private IndicatorEditPanel owner;
	private ItemMoveHandler(IndicatorEditPanel uchiter) {
		this.owner = uchiter;
	}

	@Override
	public final boolean confirmSelection(int from, int to) {
		return IndicatorEditPanel.selectIndication(this.owner, from, to);
	}

	@Override
	public final void onActivate(int index) {
		//no action
	}

	/**
	 * Returns without action when there is no current entry. Example: from=5, to=2 swaps items 5
	 * and 2 and reports the range 2 to 5.
	 */
	@Override
	public final void onMove(int from, int to) {
		if(this.owner.currentEntry == null)return;
		
		LocalizedString swap = (LocalizedString) this.owner.currentEntry.items.get(from);
		this.owner.currentEntry.items.set(from, (LocalizedString) this.owner.currentEntry.items.get(to));
		this.owner.currentEntry.items.set(to, swap);
		
		this.owner.itemsController.notifyRangeChanged(Math.min(to, from), Math.max(to, from));		
	}

	ItemMoveHandler(IndicatorEditPanel uchiter, byte unused) {
		this(uchiter);
	}
}
