package ru.rallerel.skin.ui.panel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.controls.FloatFieldPanel;

public class ExtendedSinglePanel extends SinglePanel {

	public FloatFieldPanel extraEditor;

	public ExtendedSinglePanel() {
		extraEditor = new FloatFieldPanel(UiStrings.topOffset(), ValueUnit.Percent, 2, null);
		LayoutBuilder layout = (LayoutBuilder) getLayout();
		layout.add(extraEditor.getPanel()).below(editor.getPanel(), 5).complete();
	}

	@Override
	public final void setState(ValueListener handler) {
		extraEditor.addListener(handler, true);
		super.setState(handler);
	}

	@Override
	public final void reset() {
		super.reset();
		extraEditor.setModelValue((FloatValue) null);
	}

}
