/*
 * Edits one corner radius in percent, placed with a margin of 5 by a LayoutBuilder installed on
 * this panel. handle copies into the model through ModelBinder.copyFields with this panel as the
 * source. The other handler methods answer false or null.
 */
package ru.rallerel.skin.ui.panel;

import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.binding.ModelBinder;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.controls.FloatFieldPanel;

public class SinglePanel extends JPanel implements PanelHandler {

	public FloatFieldPanel cornerRadius;

	public SinglePanel() {
		cornerRadius = new FloatFieldPanel(UiStrings.cornerRadius(), ValueUnit.Percent, 3, null);
		// ExtendedSinglePanel fetches this builder through getLayout to add its own row, so it
		// must stay as this panel's layout.
		LayoutBuilder layout = new LayoutBuilder(this);
		layout.add(cornerRadius.getPanel()).margin(5).complete();
	}

	/**
	 * Not final, so a subclass can bind extra fields; an override should call super to keep
	 * cornerRadius bound.
	 */
	public void bindModel(ValueListener handler) {
		cornerRadius.addListener(handler, true);
	}

	@Override
	public void reset() {
		cornerRadius.setModelValue((FloatValue) null);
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
		// The value parameter is ignored; the panel itself is passed to copyFields.
		ModelBinder.copyFields(model, parent, this);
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
