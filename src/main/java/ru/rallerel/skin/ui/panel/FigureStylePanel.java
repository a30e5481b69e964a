/*
 * Builds an editor for a figure's style: fill and border colors, border width in percent, three
 * gradient tabs (border, inner, outer), two antialiasing check boxes, an operations list and
 * figure properties. bindModel connects most of these controls to one ValueListener, so each edit
 * is reported through it. reset sets the fields back to null. The PanelHandler queries give fixed
 * answers: isValid and isFilterAccepted return false, and getTitle and getHint return null.
 */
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
import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;

public class FigureStylePanel extends JPanel implements PanelHandler {
	
	/**
	 * Built when the field is declared, while the two color fields need the constructor because
	 * they take AppState.mainFrame as their dialog owner.
	 */
	public FloatFieldPanel borderThickness = new FloatFieldPanel(UiStrings.borderWidth(), ValueUnit.Percent, 3, null);
	public DialogFieldPanel borderColor;
	public DialogFieldPanel fillColor;
	
	public CheckBoxField antialiasing = new CheckBoxField(UiStrings.antialiasing());
	public CheckBoxField disableFontAntialiasing = new CheckBoxField(UiStrings.disableFontAntialiasing());
	
	public BorderPanel innerGradient = new BorderPanel();
	public BorderPanel borderGradient = new BorderPanel();
	public BorderPanel outerGradient = new BorderPanel();
	public FigurePropertiesPanel figurePanel;
	
	public ListScrollPanel operationsPanel = new ListScrollPanel();
	
	
	/**
	 * Binds the fill and border colors, the border width, all three gradient panels, both check
	 * boxes and the figure properties panel; operationsPanel gets no listener here.
	 */
	public final void bindModel(final ValueListener uchiter) {
		this.fillColor.addFieldListener(uchiter, true);
		this.borderColor.addFieldListener(uchiter, true);
		this.borderThickness.addListener(uchiter, true);
		
		this.innerGradient.bindModel(uchiter);
		this.borderGradient.bindModel(uchiter);
		this.outerGradient.bindModel(uchiter);
		
		// Both check boxes pass the ActionEvent itself on to the listener, where the other
		// controls handle their own notification.
		this.antialiasing.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				uchiter.valueChanged(e);
			}
		}, true);
		
		this.disableFontAntialiasing.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				uchiter.valueChanged(e);
			}
		}, true);
		
		this.figurePanel.bindModel(uchiter);
	}
	
	/**
	 * The direction goes only to the figure properties panel; both color fields get OK and Cancel
	 * captions for their dialogs.
	 */
	public FigureStylePanel(AngleDirection direction) {
		this.borderColor = new DialogFieldPanel(AppState.mainFrame, UiStrings.ok(), UiStrings.cancel());
		this.fillColor = new DialogFieldPanel(AppState.mainFrame, UiStrings.ok(), UiStrings.cancel());
		
		this.figurePanel = new FigurePropertiesPanel(direction);
		
		// labelType carries the border color caption and labelFigure the fill color caption.
		JLabel labelType = new JLabel(UiStrings.borderColor());
		JLabel labelFigure = new JLabel(UiStrings.fillColor());
		JLabel labelElements= new JLabel(UiStrings.elementListTitle());
		JLabel labelStyle = new JLabel(UiStrings.gradient());
		
		JTabbedPane tabbedPane= new JTabbedPane();
		tabbedPane.addTab(UiStrings.border(), this.borderGradient);
		tabbedPane.addTab(UiStrings.inner(), this.innerGradient);
		tabbedPane.addTab(UiStrings.outer(), this.outerGradient);
		
		// Components are stacked top to bottom with a gap of 5 below the component named in below;
		// the border color caption is placed beside its field panel, and both color panels are 48
		// wide.
		LayoutBuilder b = new LayoutBuilder(this);
		b.start(labelFigure).padding(5);
		b.start(this.fillColor.getPanel()).below(labelFigure, 5).width(48);
		
		b.start(labelType).padding(5).beside(this.borderColor.getPanel(), 0);
		b.start(this.borderColor.getPanel()).below(labelType, 5).width(48).offset(1);
		b.start(this.borderThickness.getPanel()).below(this.borderColor.getPanel(), 5).end();
		
		b.start(labelStyle).below(this.borderThickness.getPanel(), 5).end();
		b.start(tabbedPane).below(labelStyle, 5).offset(3);
		b.start(this.antialiasing.getPanel()).below(tabbedPane, 5).end();
		b.start(this.disableFontAntialiasing.getPanel()).below(this.antialiasing.getPanel(), 5).end();
		b.start(labelElements).below(this.disableFontAntialiasing.getPanel(), 5).endGroup();
		b.start(this.operationsPanel).below(labelElements, 5).end(); 
		
		b.start(this.figurePanel).below(this.operationsPanel, 5).end();
		// The successors panel of figurePanel is laid out here as a sibling directly under
		// figurePanel, not inside it.
		b.start(this.figurePanel.figureSuccessorsPanel).below(this.figurePanel, 5).end(); 
		
		
		labelStyle.setHorizontalAlignment(JLabel.CENTER);
	}

	/**
	 * Always false, so this panel never accepts any object and view pair.
	 */
	@Override
	public final boolean isValid(Object bilder, Object viewId) {
		return false;
	}

	@Override
	public final String getTitle(Object obj, Object context) {
		return null;
	}
	
	@Override
	public final String getHint(Object obj, Object context) {
		return null;
	}
	
	@Override
	public final void handle(Object eventId, Object data, Object queue) {
		//no action
	}
	
	@Override
	public final boolean isFilterAccepted(List list, JList target) {
		return false;
	}
	
	/**
	 * Clears the border width, both colors, all three gradients and both check boxes;
	 * operationsPanel and figurePanel are left as they are.
	 */
	@Override
	public final void reset() {
		this.borderThickness.setModelValue((FloatValue) null);
		this.borderColor.setValue(null);
		this.fillColor.setValue(null);
		
		this.innerGradient.reset();
		this.borderGradient.reset();
		this.outerGradient.reset();
		
		this.antialiasing.setValue(null);
		this.disableFontAntialiasing.setValue(null);
	}
	
}
