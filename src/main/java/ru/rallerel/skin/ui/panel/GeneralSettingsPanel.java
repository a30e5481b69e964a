/*
 * Swing panel with two checkboxes and an image-path settings field, stacked top to bottom with
 * 5-pixel gaps. The constructor resets the controls before laying them out. bindModel then
 * attaches one ValueListener: directly to the path field, and through a separate check listener to
 * each checkbox. Its PanelHandler callbacks do nothing here: they return false or null, or are
 * empty.
 */
package ru.rallerel.skin.ui.panel;

import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.SettingsPanel;
import ru.rallerel.skin.ui.controls.CheckBoxField;

/**
 * Панель для редактирования базовых настроек
 */
@SuppressWarnings("serial")
public class GeneralSettingsPanel extends JPanel implements PanelHandler {

	public CheckBoxField extendBorders = new CheckBoxField(UiStrings.extendBorders());
	public CheckBoxField isColorAbove = new CheckBoxField(UiStrings.isColorAbove());
	public SettingsPanel imagePath = new SettingsPanel();

	public GeneralSettingsPanel() {
		// Puts every control into its empty state before the layout is built.
		reset();

		LayoutBuilder lay = new LayoutBuilder(this);

		lay.add(extendBorders.getPanel()).top(5).fillWidth();
		lay.add(isColorAbove.getPanel()).below(extendBorders.getPanel(), 5).fillWidth();
		lay.add(imagePath.getPanel()).below(isColorAbove.getPanel(), 5).fillWidth();

	}

	@Override
	public final void reset() {
		isColorAbove.setValue(null);
		extendBorders.setValue(null);
		imagePath.setValue(new StringValue(null, false, "..."));
	}

	// nothing to bind
	@Override
	public final boolean isValid(Object model, Object component) { return false; }
	@Override
	public final String getTitle(Object container, Object comp) { return null; }
	@Override
	public final void handle(Object model, Object component, Object data) {}
	@Override
	public final boolean isFilterAccepted(List items, JList component) { return false; }
	@Override
	public final String getHint(Object model, Object component) { return null; }

	/**
	 * Edits in these controls reach the model only through the listeners attached here.
	 */
	public final void bindModel(ValueListener model) {
		imagePath.addListener(model);

		// Each checkbox listener holds both this panel and the model; the true flag is passed to
		// addActionListener unchanged.
		extendBorders.addActionListener(new ExtendBordersCheckListener(this, model), true);
		isColorAbove.addActionListener(new ColorAboveCheckListener(this, model), true);
	}
}
