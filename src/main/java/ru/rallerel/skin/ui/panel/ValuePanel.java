/*
 * Swing panel for one text value: a label, a text panel for the name and an image-path settings
 * field, stacked top to bottom with 5-pixel gaps. The constructor resets the controls before
 * layout, and bindModel sends edits of both controls to one ValueListener. Of its PanelHandler
 * callbacks only handle does work, passing the model, the component and this panel to
 * ModelBinder.copyFields; the rest return false or null.
 */
package ru.rallerel.skin.ui.panel;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.binding.ModelBinder;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.SettingsPanel;
import ru.rallerel.skin.ui.controls.TextPanel;

/**
 * Панель для редактирования текстового значения
 */
@SuppressWarnings("serial")
public class ValuePanel extends JPanel implements PanelHandler {

	public TextPanel name = new TextPanel();
	public SettingsPanel imagePath = new SettingsPanel();

	public ValuePanel() {
		reset();

		JLabel valueLabel = new JLabel(UiStrings.nameLabel());

		LayoutBuilder lay = new LayoutBuilder(this);

		lay.add(valueLabel).top(5).fillWidth();
		lay.add(name.getPanel()).below(valueLabel, 5).fillWidth();
		lay.add(imagePath.getPanel()).below(name.getPanel(), 5).fillWidth();

	}

	/**
	 * Both controls report to the same model listener.
	 */
	public final void bindModel(ValueListener model) {
		name.addTextListener(model);
		imagePath.addListener(model);
	}

	@Override
	public final void reset() {
		name.setValue(null);
		imagePath.setValue(new StringValue(null, false, "-"));
	}

	@Override
	public final void handle(Object model, Object component,	Object container) {
		ModelBinder.copyFields(model, component, this);
	}

	// nothing
	@Override
	public final boolean isFilterAccepted(List items, JList component) { return false; }
	@Override
	public final boolean isValid(Object model, Object component) { return false; }
	@Override
	public final String getTitle(Object component, Object container) { return null; }
	@Override
	public final String getHint(Object model, Object component) { return null; }
}
