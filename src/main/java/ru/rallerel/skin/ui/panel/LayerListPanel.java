/*
 * Swing panel with a titled, scrolling layer list whose selection runs through a SelectableList
 * controller wired to a LayerSelectionListener, while focus on the list toggles the layer preview.
 * isFilterAccepted serves lists only for its own JList, and reset clears the controller's items.
 */
package ru.rallerel.skin.ui.panel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.binding.ModelBinder;
import ru.rallerel.skin.binding.SelectableList;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.layout.LayoutBuilder;

public class LayerListPanel extends JPanel implements PanelHandler {
	
	public JList levels = new JList();
	
	private SelectableList listController;
	public final SelectableList getListController() {
		return this.listController;
	}
	
	public LayerListPanel() {
		JLabel listTitle=new JLabel(UiStrings.layerListTitle());
		JScrollPane listScroll=new JScrollPane(this.levels);
		
		LayoutBuilder b = new LayoutBuilder(this);
		b.start(listTitle).padding(5).endGroup();
		b.start(listScroll).below(listTitle, 5).end();
		
		this.levels.addFocusListener(new LayerListFocusAdapter(this));
		
		this.listController = new SelectableList(10, true, this.levels, new LayerSelectionListener(this));
	}
	
	/**
	 * For its own levels list the answer is the result of ModelBinder.deliverList; any other JList
	 * gets false.
	 */
	@Override
	public final boolean isFilterAccepted(List list, JList target) {
		if(this.levels == target) return ModelBinder.deliverList(list, this.listController);
		
		return false;
	}
	
	/**
	 * isValid, getHint, getTitle and handle give fixed answers: false, null, null and no action.
	 */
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
	public final void handle(Object eventName, Object eventData, Object queue) {
		//no action
	}
	
	@Override
	public final void reset() {
		// An empty list, not null, is handed over, so the controller is left with no items.
		List pages = new ArrayList();
		listController.setItems(pages);
	}
	
}
