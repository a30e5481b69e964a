/*
 * Scroll pane around one JList of figure operations. A SelectableList manages the list's content
 * and selection, and a focus adapter and selection listener both receive this panel.
 * isFilterAccepted passes lists aimed at that JList to ModelBinder.deliverList, and reset loads a
 * new empty list. The other PanelHandler methods return false or null, or do nothing.
 */
package ru.rallerel.skin.ui.panel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

import ru.rallerel.skin.binding.ModelBinder;
import ru.rallerel.skin.binding.SelectableList;
import ru.rallerel.skin.ui.PanelHandler;

public class ListScrollPanel extends JScrollPane implements PanelHandler {
	
	public JList figureOperations = new JList();
	
	private SelectableList listController;
	public final SelectableList getListController() {
		return this.listController;
	}
	
	public ListScrollPanel() {
		setViewportView(this.figureOperations);
		
		this.figureOperations.addFocusListener(new SecondFocusAdapter(this));
		
		this.listController = new SelectableList(5, true, this.figureOperations, new SecondSelectionListener(this));
	}
	
	@Override
	public final void handle(Object eventName, Object eventData, Object queue) {
		//no action
	}
	
	@Override
	public final boolean isFilterAccepted(List list, JList target) {
		// A list for any other target is rejected with false.
		if(this.figureOperations == target) return ModelBinder.deliverList(list, this.listController);
		
		return false;
	}

	@Override
	public final boolean isValid(Object obj, Object viewId) {
		return false;
	}
	
	@Override
	public final String getHint(Object obj, Object context) {
		return null;
	}

	@Override
	public final String getTitle(Object obj, Object context) {
		return null;
	}
	
	@Override
	public final void reset() {
		List pages = new ArrayList();
		this.listController.setItems(pages);
	}
	
}
