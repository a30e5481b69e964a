package ru.rallerel.skin.ui.panel;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import ru.rallerel.common.Model;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.binding.ModelBinder;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.PreviewPanel;
import ru.rallerel.skin.ui.controls.TextPanel;

/**
 * Панель для редактирования текстового значения
 */
@SuppressWarnings("serial")
public class ValuePanel extends JPanel implements PanelHandler {

	public TextPanel valueField = new TextPanel();
	public PreviewPanel previewPanel = new PreviewPanel();

	public ValuePanel() {
		clear();

		JLabel valueLabel = new JLabel(UiStrings.nameLabel());

		LayoutBuilder lay = new LayoutBuilder(this);

		lay.add(valueLabel).top(5).fillWidth();
		lay.add(valueField.getPanel()).below(valueLabel, 5).fillWidth();
		lay.add(previewPanel.getPanel()).below(valueField.getPanel(), 5).fillWidth();

	}

	public final void bindModel(Model model) {
		valueField.addTextListener(model);
		previewPanel.setModel(model);
	}

	@Override
	public final void clear() {
		valueField.setValue(null);
		previewPanel.setValue(new StringValue(null, false, "-"));
	}

	@Override
	public final void completeBinding(Object model, Object component,	Object container) {
		ModelBinder.copyFields(model, component, this);
	}

	// nothing
	@Override
	public final boolean showList(List items, JList component) { return false; }
	@Override
	public final boolean showValue(Object model, Object component) { return false; }
	@Override
	public final String storeValue(Object component, Object container) { return null; }
	@Override
	public final String checkValue(Object model, Object component) { return null; }
}
