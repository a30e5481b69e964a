package ru.rallerel.skin.ui.panel;

import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;

import ru.rallerel.common.Model;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.PreviewPanel;
import ru.rallerel.skin.ui.controls.CheckBoxField;

/**
 * Панель для редактирования базовых настроек
 */
@SuppressWarnings("serial")
public class GeneralSettingsPanel extends JPanel implements PanelHandler {

	public CheckBoxField primaryChooser = new CheckBoxField(UiStrings.extendBorders());
	public CheckBoxField secondaryChooser = new CheckBoxField(UiStrings.isColorAbove());
	public PreviewPanel previewPanel = new PreviewPanel();

	public GeneralSettingsPanel() {
		clear();

		LayoutBuilder lay = new LayoutBuilder(this);

		lay.add(primaryChooser.getPanel()).top(5).fillWidth();
		lay.add(secondaryChooser.getPanel()).below(primaryChooser.getPanel(), 5).fillWidth();
		lay.add(previewPanel.getPanel()).below(secondaryChooser.getPanel(), 5).fillWidth();

	}

	@Override
	public final void clear() {
		secondaryChooser.setValue(null);
		primaryChooser.setValue(null);
		previewPanel.setValue(new StringValue(null, false, "..."));
	}

	// nothing to bind
	@Override
	public final boolean showValue(Object model, Object component) { return false; }
	@Override
	public final String storeValue(Object container, Object comp) { return null; }
	@Override
	public final void completeBinding(Object model, Object component, Object data) {}
	@Override
	public final boolean showList(List items, JList component) { return false; }
	@Override
	public final String checkValue(Object model, Object component) { return null; }

	public final void bindModel(Model model) {
		previewPanel.setModel(model);

		primaryChooser.addActionListener(new ResetListener(this, model), true);
		secondaryChooser.addActionListener(new ResetListener2(this, model), true);
	}
}
