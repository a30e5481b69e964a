/*
 * Adds a top offset field in percent below the inherited corner radius field. The new field is
 * bound and reset together with the inherited one.
 */
package ru.rallerel.skin.ui.panel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.controls.FloatFieldPanel;

public class ExtendedSinglePanel extends SinglePanel {

	public FloatFieldPanel topOffset;

	public ExtendedSinglePanel() {
		topOffset = new FloatFieldPanel(UiStrings.topOffset(), ValueUnit.Percent, 2, null);
		// The cast depends on the SinglePanel constructor having installed a LayoutBuilder as this
		// panel's layout; the new row is added to that same builder.
		LayoutBuilder layout = (LayoutBuilder) getLayout();
		layout.add(topOffset.getPanel()).below(cornerRadius.getPanel(), 5).complete();
	}

	@Override
	public final void bindModel(ValueListener handler) {
		topOffset.addListener(handler, true);
		// The own field is bound first and super then binds cornerRadius, so both feed the same
		// handler.
		super.bindModel(handler);
	}

	@Override
	public final void reset() {
		super.reset();
		topOffset.setModelValue((FloatValue) null);
	}

}
