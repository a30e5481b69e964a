package ru.rallerel.skin.ui.panel;

import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.controls.CheckBoxField;
import ru.rallerel.skin.ui.controls.FloatFieldPanel;
import ru.rallerel.skin.ui.controls.IntFieldPanel;
import ru.rallerel.skin.ui.controls.PointPanel;

public class MultiFieldPanel extends JPanel implements PanelHandler {

	public IntFieldPanel header;
	public PointPanel sliderField;
	public FloatFieldPanel heightEditor, depthEditor;
	public CheckBoxField primaryField, secondaryField, tertiaryField, quaternaryField;

	public MultiFieldPanel(AngleDirection direction) {
		header = new IntFieldPanel(UiStrings.trackFigureCount());
		sliderField = new PointPanel(UiStrings.trackCenter(), ValueUnit.Percent);
		primaryField = new CheckBoxField(UiStrings.figureDirectionAlongRay());
		secondaryField = new CheckBoxField(UiStrings.figureDirectionRayIndependent());
		tertiaryField = new CheckBoxField(UiStrings.figureDirectionOutwardOrClockwise());
		quaternaryField = new CheckBoxField(UiStrings.trackCounterClockwise());
		heightEditor = new FloatFieldPanel(UiStrings.startPosition(), ValueUnit.Percent, 3, direction);
		depthEditor = new FloatFieldPanel(UiStrings.stopPosition(), ValueUnit.Percent, 3, direction);
		LayoutBuilder layout = new LayoutBuilder(this);
		layout.add(header.getPanel()).margin(5).complete();
		layout.add(sliderField.getPanel()).below(header.getPanel(), 5).complete();
		layout.add(primaryField.getPanel()).below(sliderField.getPanel(), 5).complete();
		layout.add(secondaryField.getPanel()).below(primaryField.getPanel(), 5).complete();
		layout.add(tertiaryField.getPanel()).below(secondaryField.getPanel(), 5).complete();
		layout.add(quaternaryField.getPanel()).below(tertiaryField.getPanel(), 5).complete();
		layout.add(heightEditor.getPanel()).below(quaternaryField.getPanel(), 5).complete();
		layout.add(depthEditor.getPanel()).below(heightEditor.getPanel(), 5).complete();
	}

	public final void setState(ValueListener handler) {
		sliderField.getMinField().addListener(handler, true);
		sliderField.getMaxField().addListener(handler, true);
		heightEditor.addListener(handler, true);
		depthEditor.addListener(handler, true);
		header.addListener(handler);
		primaryField.addActionListener(new ClearListener4(this, handler), true);
		secondaryField.addActionListener(new ClearListenerA(this, handler), true);
		tertiaryField.addActionListener(new ClearListenerB(this, handler), true);
		quaternaryField.addActionListener(new ClearListenerC(this, handler), true);
	}

	@Override
	public final void reset() {
		header.setValue(null);
		quaternaryField.setValue(null);
		primaryField.setValue(null);
		secondaryField.setValue(null);
		tertiaryField.setValue(null);
		heightEditor.setModelValue((FloatValue) null);
		depthEditor.setModelValue((FloatValue) null);
		sliderField.setValue(null);
	}

	@Override
	public final boolean isFilterAccepted(List filter, JList target) {
		return false;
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

}
