package ru.rallerel.skin.ui.panel;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.controls.DialogFieldPanel;
import ru.rallerel.skin.ui.controls.FloatFieldPanel;

public class ComboPanel extends JPanel implements PanelHandler {

	public FloatFieldPanel leftEditor, rightEditor;
	public DialogFieldPanel comboBox;

	public ComboPanel(AngleDirection direction) {
		leftEditor = new FloatFieldPanel(UiStrings.shadowDirection(), ValueUnit.Degree, 2, direction);
		rightEditor = new FloatFieldPanel(UiStrings.shadowShift(), ValueUnit.Percent, 3, direction);
		comboBox = new DialogFieldPanel(AppState.mainFrame, UiStrings.ok(), UiStrings.cancel());
		JLabel shadow = new JLabel(UiStrings.shadowColor());
		LayoutBuilder layout = new LayoutBuilder(this);
		layout.add(leftEditor.getPanel()).margin(5).complete();
		layout.add(rightEditor.getPanel()).below(leftEditor.getPanel(), 5).complete();
		layout.add(shadow).below(rightEditor.getPanel(), 5).complete();
		layout.add(comboBox.getPanel()).below(shadow, 5).complete();
	}

	public final void setState(ValueListener handler) {
		comboBox.addFieldListener(handler, true);
		leftEditor.addListener(handler, true);
		rightEditor.addListener(handler, true);
	}

	@Override
	public final void reset() {
		leftEditor.setModelValue((FloatValue) null);
		rightEditor.setModelValue((FloatValue) null);
		comboBox.setValue(null);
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
