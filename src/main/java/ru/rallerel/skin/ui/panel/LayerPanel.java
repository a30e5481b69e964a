/*
 * Builds a layer editor: a type label, name field, center, size, rotation angle and rotation
 * center, optional and use-color check boxes, a color, a shadow panel, and a mask list inside a
 * scroll pane. bindModel sends edits from these controls, but not from the mask list, to one
 * ValueListener. A SelectableList drives the mask list, and isFilterAccepted hands it lists
 * through ModelBinder.deliverList. isValid accepts a DataSourceHolder only for the type label view
 * and sets that label as a side effect; reset clears the fields and empties the mask list.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.binding.ElementType;
import ru.rallerel.skin.binding.ModelBinder;
import ru.rallerel.skin.binding.SelectableList;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.controls.CheckBoxField;
import ru.rallerel.skin.ui.controls.DialogFieldPanel;
import ru.rallerel.skin.ui.controls.FloatFieldPanel;
import ru.rallerel.skin.ui.controls.PointPanel;
import ru.rallerel.skin.ui.controls.RangePanel;
import ru.rallerel.skin.ui.controls.TextKeyListener;
import ru.rallerel.core.ValueListener;
import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;

public class LayerPanel extends JPanel implements PanelHandler {
	
	//components
	public JLabel layerType = new JLabel("-");
	public JTextField name = new JTextField();
	public PointPanel center = new PointPanel(UiStrings.center(), ValueUnit.Percent);
	public RangePanel size = new RangePanel(UiStrings.size(), ValueUnit.Percent);
	public FloatFieldPanel rotation;
	public PointPanel rotationCenter = new PointPanel(UiStrings.rotationCenter(), ValueUnit.Percent);
	public CheckBoxField useColor = new CheckBoxField(UiStrings.enableColor());
	public CheckBoxField isOptional = new CheckBoxField(UiStrings.layerIsOptional());
	
	public DialogFieldPanel color;
	public ComboPanel shadow;
	
	public JList mask = new JList();
	public FigurePropertiesPanel maskFigurePanel;
	
	/**
	 * PointPanel and RangePanel each expose a min and a max field, and both are bound so that a
	 * change to either one is reported. The name field reports through key events via
	 * TextKeyListener.
	 */
	public final void bindModel(final ValueListener uchiter) {
		center.getMinField().addListener(uchiter, true);
		center.getMaxField().addListener(uchiter, true);
		
		size.getMinField().addListener(uchiter, true);
		size.getMaxField().addListener(uchiter, true);
		
		rotationCenter.getMinField().addListener(uchiter, true);
		rotationCenter.getMaxField().addListener(uchiter, true);
		rotation.addListener(uchiter, true);
		
		color.addFieldListener(uchiter, true);
		
		name.addKeyListener(new TextKeyListener(name, uchiter));
		
		shadow.bindModel(uchiter);
		
		useColor.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				uchiter.valueChanged(e);
			}
		}, true);
		
		isOptional.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				uchiter.valueChanged(e);
			}
		}, true);
		
	}
	
	/**
	 * Built at the end of the constructor around the mask JList with a FormSelectionListener;
	 * callers use the getter to load and read the mask list.
	 */
	private SelectableList pageListController; 
	public final SelectableList getPageListController() {
		return this.pageListController;
	}
	
	/**
	 * The direction goes to the rotation field, which works in degrees, and to the shadow and mask
	 * figure panels.
	 */
	public LayerPanel(AngleDirection direction) {
		this.rotation = new FloatFieldPanel(UiStrings.rotationAngle(), ValueUnit.Degree, 2, direction);
		this.color = new DialogFieldPanel(AppState.mainFrame, UiStrings.ok(), UiStrings.cancel());
		this.shadow = new ComboPanel(direction);
		
		this.maskFigurePanel = new FigurePropertiesPanel(direction);
		
		JScrollPane pageScroll=new JScrollPane(this.mask);
		JLabel labelMask=new JLabel(UiStrings.maskElements());
		
		// All components sit in one column, each 5 below the previous one, starting from the type
		// label at padding 5.
		LayoutBuilder b = new LayoutBuilder(this);
		b.start(this.layerType).padding(5).end();
		b.start(this.name).below(this.layerType, 5).end();
		b.start(this.center.getPanel()).below(this.name, 5).end();
		b.start(this.size.getPanel()).below(this.center.getPanel(), 5).end();
		b.start(this.rotation.getPanel()).below(this.size.getPanel(), 5).end();
		b.start(this.rotationCenter.getPanel()).below(this.rotation.getPanel(), 5).end();
		b.start(this.isOptional.getPanel()).below(this.rotationCenter.getPanel(), 5).end();
		b.start(this.useColor.getPanel()).below(this.isOptional.getPanel(), 5).end();
		b.start(this.color.getPanel()).below(this.useColor.getPanel(), 5).end();		
		b.start(this.shadow).below(this.color.getPanel(), 5).end();
		
		b.start(labelMask).below(this.shadow, 5).end();
		b.start(pageScroll).below(labelMask, 5).end(); 
		
		this.layerType.setHorizontalAlignment(JLabel.CENTER);
		labelMask.setHorizontalAlignment(JLabel.CENTER);
		
		// Both the focus adapter and the selection listener get this panel; the list controller is
		// created last, once the list is already in its scroll pane.
		this.mask.addFocusListener(new FormFocusAdapter(this));
		
		this.pageListController = new SelectableList(4, true, this.mask, new FormSelectionListener(this));		
	}
	
	@Override
	public final boolean isFilterAccepted(List list, JList target) {
		// Only lists aimed at the mask JList are accepted, and the result comes from deliverList;
		// any other target gives false.
		if(this.mask == target) return ModelBinder.deliverList(list, this.pageListController);
		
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
	public final boolean isValid(Object layer, Object viewId) {
		// Returns false before the loop for anything but a DataSourceHolder asked about the type
		// label view. Classes are matched exactly, so a subclass of an elementClass does not
		// match. Example: if the layer's class equals one ElementType's elementClass, the label
		// shows that type's label and true is returned.
		if(!(layer instanceof DataSourceHolder) || (viewId != this.layerType)) return false;
		
		for(ElementType elementType : ElementType.values()) {
			if(elementType.elementClass.equals(layer.getClass())) {
				this.layerType.setText(elementType.label);
				return true;
			}
		}
		
		return false;
	}

	@Override
	public final void reset() {
		// "-" is the same text the label starts with, so a reset panel looks like a new one.
		this.layerType.setText("-");
		this.name.setText("");
		
		this.center.setValue(null);
		this.size.setValue(null);
		this.rotation.setModelValue((FloatValue) null);
		this.rotationCenter.setValue(null);
		
		this.useColor.setValue(null);
		this.isOptional.setValue(null);
		
		this.color.setValue(null);
		this.shadow.reset();
		
		// Each reset gives the mask list a new empty ArrayList.
		List pages = new ArrayList();
		this.pageListController.setItems(pages);
	}
	
}
