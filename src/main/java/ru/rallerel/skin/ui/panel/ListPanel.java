/*
 * Holds a single-selection indicator list and its SelectableList binding, which sends selection
 * callbacks to an IndicatorSelectionListener. reset replaces the bound items with an empty list.
 * The only handler request it answers is list filtering for its own list; every other request gets
 * false, null or no action.
 */
package ru.rallerel.skin.ui.panel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import ru.rallerel.skin.binding.ModelBinder;
import ru.rallerel.skin.binding.SelectableList;
import ru.rallerel.skin.ui.PanelHandler;

public class ListPanel implements PanelHandler {

	public JList indicators;

	public ListPanel() {
		indicators = new JList();
		indicators.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		indicators.addFocusListener(new ListFocusAdapter(this));
		listBinding = new SelectableList(10, false, indicators, new IndicatorSelectionListener(this));
	}

	public final SelectableList getListBinding() {
		return listBinding;
	}

	@Override
	public final void reset() {
		listBinding.setItems(new ArrayList());
	}

	@Override
	public final boolean isFilterAccepted(List filter, JList target) {
		// Requests aimed at any other JList are turned down. For this list, the answer comes from
		// ModelBinder.deliverList on the binding.
		if (target != indicators) {
			return false;
		}
		return ModelBinder.deliverList(filter, listBinding);
	}

	@Override
	public final boolean isValid(Object parent, Object value) {
		return false;
	}

	@Override
	public final void handle(Object model, Object parent, Object value) {
		// Do nothing.
	}

	@Override
	public final String getTitle(Object parent, Object value) {
		return null;
	}

	@Override
	public final String getHint(Object parent, Object value) {
		return null;
	}

	private SelectableList listBinding;

}
