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
import ru.rallerel.watch.ValueListener;
import ru.rallerel.watch.model.DataSourceHolder;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;

public class LayerPanel extends JPanel implements PanelHandler {
	
	//components
	public JLabel layerType = new JLabel("-");
	public JTextField nameField = new JTextField();
	public PointPanel xOffsetSpinner = new PointPanel(UiStrings.center(), ValueUnit.Percent);
	public RangePanel yOffsetSpinner = new RangePanel(UiStrings.size(), ValueUnit.Percent);
	public FloatFieldPanel rotationSpinner;
	public PointPanel widthSpinner = new PointPanel(UiStrings.rotationCenter(), ValueUnit.Percent);
	public CheckBoxField opacitySlider = new CheckBoxField(UiStrings.enableColor());
	public CheckBoxField angleSlider = new CheckBoxField(UiStrings.layerIsOptional());
	
	public DialogFieldPanel sizeSelector;
	public ComboPanel fillPanel;
	
	public JList pageList = new JList();
	public FigurePropertiesPanel maskFigurePanel;
	
	public final void bind(final ValueListener uchiter) {
		xOffsetSpinner.getXField().addListener(uchiter, true);
		xOffsetSpinner.getYField().addListener(uchiter, true);
		
		yOffsetSpinner.getMinField().addListener(uchiter, true);
		yOffsetSpinner.getMaxField().addListener(uchiter, true);
		
		widthSpinner.getXField().addListener(uchiter, true);
		widthSpinner.getYField().addListener(uchiter, true);
		rotationSpinner.addListener(uchiter, true);
		
		sizeSelector.addFieldListener(uchiter, true);
		
		nameField.addKeyListener(new TextKeyListener(nameField, uchiter));
		
		fillPanel.bind(uchiter);
		
		opacitySlider.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				uchiter.fire(e);
			}
		}, true);
		
		angleSlider.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				uchiter.fire(e);
			}
		}, true);
		
	}
	
	private SelectableList pageListController; 
	public final SelectableList getPageListController() {
		return this.pageListController;
	}
	
	public LayerPanel(AngleDirection direction) {
		this.rotationSpinner = new FloatFieldPanel(UiStrings.rotationAngle(), ValueUnit.Degree, 2, direction);
		this.sizeSelector = new DialogFieldPanel(AppState.mainFrame, UiStrings.ok(), UiStrings.cancel());
		this.fillPanel = new ComboPanel(direction);
		
		this.maskFigurePanel = new FigurePropertiesPanel(direction);
		
		JScrollPane pageScroll=new JScrollPane(this.pageList);
		JLabel labelMask=new JLabel(UiStrings.maskElements());
		
		LayoutBuilder b = new LayoutBuilder(this);
		b.start(this.layerType).padding(5).end();
		b.start(this.nameField).below(this.layerType, 5).end();
		b.start(this.xOffsetSpinner.getPanel()).below(this.nameField, 5).end();
		b.start(this.yOffsetSpinner.getPanel()).below(this.xOffsetSpinner.getPanel(), 5).end();
		b.start(this.rotationSpinner.getPanel()).below(this.yOffsetSpinner.getPanel(), 5).end();
		b.start(this.widthSpinner.getPanel()).below(this.rotationSpinner.getPanel(), 5).end();
		b.start(this.angleSlider.getPanel()).below(this.widthSpinner.getPanel(), 5).end();
		b.start(this.opacitySlider.getPanel()).below(this.angleSlider.getPanel(), 5).end();
		b.start(this.sizeSelector.getPanel()).below(this.opacitySlider.getPanel(), 5).end();		
		b.start(this.fillPanel).below(this.sizeSelector.getPanel(), 5).end();
		
		b.start(labelMask).below(this.fillPanel, 5).end();
		b.start(pageScroll).below(labelMask, 5).end(); 
		
		this.layerType.setHorizontalAlignment(JLabel.CENTER);
		labelMask.setHorizontalAlignment(JLabel.CENTER);
		
		this.pageList.addFocusListener(new FormFocusAdapter(this));
		
		this.pageListController = new SelectableList(4, true, this.pageList, new FormSelectionListener(this));		
	}
	
	@Override
	public final boolean handleDrop(List list, JList target) {
		if(this.pageList == target) return ModelBinder.deliverList(list, this.pageListController);
		
		return false;
	}

	@Override
	public final String getDescription(Object obj, Object context) {
		return null;
	}

	@Override
	public final String getLabel(Object obj, Object context) {
		return null;
	}

	@Override
	public final void handleEvent(Object eventName, Object eventData, Object queue) {
		//no action
	}

	@Override
	public final boolean handleUpdate(Object layer, Object viewId) {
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
	public final void clear() {
		this.layerType.setText("-");
		this.nameField.setText("");
		
		this.xOffsetSpinner.setModelValue(null);
		this.yOffsetSpinner.setModelValue(null);
		this.rotationSpinner.setModelValue((FloatValue) null);
		this.widthSpinner.setModelValue(null);
		
		this.opacitySlider.setValue(null);
		this.angleSlider.setValue(null);
		
		this.sizeSelector.setValue(null);
		this.fillPanel.clear();
		
		List pages = new ArrayList();
		this.pageListController.setItems(pages);
	}
	
}
