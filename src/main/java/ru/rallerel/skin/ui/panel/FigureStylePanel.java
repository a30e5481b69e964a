package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.controls.CheckBoxField;
import ru.rallerel.skin.ui.controls.DialogFieldPanel;
import ru.rallerel.skin.ui.controls.FloatFieldPanel;
import ru.rallerel.watch.ValueListener;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;

public class FigureStylePanel extends JPanel implements PanelHandler {
	
	public FloatFieldPanel spacingSpinner = new FloatFieldPanel(UiStrings.borderWidth(), ValueUnit.Percent, 3, null);
	public DialogFieldPanel topSelector;
	public DialogFieldPanel bottomSelector;
	
	public CheckBoxField topSlider = new CheckBoxField(UiStrings.antialiasing());
	public CheckBoxField bottomSlider = new CheckBoxField(UiStrings.disableFontAntialiasing());
	
	public BorderPanel layerTab = new BorderPanel();
	public BorderPanel figureTab = new BorderPanel();
	public BorderPanel styleTab = new BorderPanel();
	public FigurePropertiesPanel figurePanel;
	
	public ListScrollPanel operationsPanel = new ListScrollPanel();
	
	
	public final void bind(final ValueListener uchiter) {
		this.bottomSelector.addFieldListener(uchiter, true);
		this.topSelector.addFieldListener(uchiter, true);
		this.spacingSpinner.addListener(uchiter, true);
		
		this.layerTab.bind(uchiter);
		this.figureTab.bind(uchiter);
		this.styleTab.bind(uchiter);
		
		this.topSlider.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				uchiter.fire(e);
			}
		}, true);
		
		this.bottomSlider.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				uchiter.fire(e);
			}
		}, true);
		
		this.figurePanel.bind(uchiter);
	}
	
	public FigureStylePanel(AngleDirection direction) {
		this.topSelector = new DialogFieldPanel(AppState.mainFrame, UiStrings.ok(), UiStrings.cancel());
		this.bottomSelector = new DialogFieldPanel(AppState.mainFrame, UiStrings.ok(), UiStrings.cancel());
		
		this.figurePanel = new FigurePropertiesPanel(direction);
		
		JLabel labelType = new JLabel(UiStrings.borderColor());
		JLabel labelFigure = new JLabel(UiStrings.fillColor());
		JLabel labelElements= new JLabel(UiStrings.elementListTitle());
		JLabel labelStyle = new JLabel(UiStrings.gradient());
		
		JTabbedPane tabbedPane= new JTabbedPane();
		tabbedPane.addTab(UiStrings.border(), this.figureTab);
		tabbedPane.addTab(UiStrings.inner(), this.layerTab);
		tabbedPane.addTab(UiStrings.outer(), this.styleTab);
		
		LayoutBuilder b = new LayoutBuilder(this);
		b.start(labelFigure).padding(5);
		b.start(this.bottomSelector.getPanel()).below(labelFigure, 5).width(48);
		
		b.start(labelType).padding(5).beside(this.topSelector.getPanel(), 0);
		b.start(this.topSelector.getPanel()).below(labelType, 5).width(48).offset(1);
		b.start(this.spacingSpinner.getPanel()).below(this.topSelector.getPanel(), 5).end();
		
		b.start(labelStyle).below(this.spacingSpinner.getPanel(), 5).end();
		b.start(tabbedPane).below(labelStyle, 5).height(3).offset(3);
		b.start(this.topSlider.getPanel()).below(tabbedPane, 5).end();
		b.start(this.bottomSlider.getPanel()).below(this.topSlider.getPanel(), 5).end();
		b.start(labelElements).below(this.bottomSlider.getPanel(), 5).endGroup();
		b.start(this.operationsPanel).below(labelElements, 5).end(); 
		
		b.start(this.figurePanel).below(this.operationsPanel, 5).end();
		b.start(this.figurePanel.figureSuccessorsPanel).below(this.figurePanel, 5).end(); 
		
		
		labelStyle.setHorizontalAlignment(JLabel.CENTER);
	}

	@Override
	public final boolean handleUpdate(Object bilder, Object viewId) {
		return false;
	}

	@Override
	public final String getLabel(Object obj, Object context) {
		return null;
	}
	
	@Override
	public final String getDescription(Object obj, Object context) {
		return null;
	}
	
	@Override
	public final void handleEvent(Object eventId, Object data, Object queue) {
		//no action
	}
	
	@Override
	public final boolean handleDrop(List list, JList target) {
		return false;
	}
	
	@Override
	public final void clear() {
		this.spacingSpinner.setModelValue((FloatValue) null);
		this.topSelector.setValue(null);
		this.bottomSelector.setValue(null);
		
		this.layerTab.clear();
		this.figureTab.clear();
		this.styleTab.clear();
		
		this.topSlider.setValue(null);
		this.bottomSlider.setValue(null);
	}
	
}
