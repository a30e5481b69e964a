/*
 * Shadow settings form with a direction in degrees, a shift in percent and a color picked through
 * a dialog, stacked top to bottom with a gap of 5. bindModel connects one shared listener to all
 * three fields, and reset clears them. The remaining handler methods turn down every request, so
 * this panel takes no part in filtering, validation or model handling.
 */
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

	public FloatFieldPanel direction, shift;
	public DialogFieldPanel color;

	public ComboPanel(AngleDirection angleDirection) {
		// Direction passes 2 and shift passes 3 as the third argument; both fields get the angle
		// direction given to this panel.
		direction = new FloatFieldPanel(UiStrings.shadowDirection(), ValueUnit.Degree, 2, angleDirection);
		shift = new FloatFieldPanel(UiStrings.shadowShift(), ValueUnit.Percent, 3, angleDirection);
		color = new DialogFieldPanel(AppState.mainFrame, UiStrings.ok(), UiStrings.cancel());
		JLabel shadow = new JLabel(UiStrings.shadowColor());
		LayoutBuilder layout = new LayoutBuilder(this);
		// Only the first row gets a margin; each later row is anchored below the previous one, so
		// reordering rows also means updating the below() anchors.
		layout.add(direction.getPanel()).margin(5).complete();
		layout.add(shift.getPanel()).below(direction.getPanel(), 5).complete();
		layout.add(shadow).below(shift.getPanel(), 5).complete();
		layout.add(color.getPanel()).below(shadow, 5).complete();
	}

	/**
	 * Call this after construction. The same handler receives changes from all three fields, and
	 * each registration passes true.
	 */
	public final void bindModel(ValueListener handler) {
		color.addFieldListener(handler, true);
		direction.addListener(handler, true);
		shift.addListener(handler, true);
	}

	@Override
	public final void reset() {
		// The cast selects the FloatValue overload of setModelValue for the null argument.
		direction.setModelValue((FloatValue) null);
		shift.setModelValue((FloatValue) null);
		color.setValue(null);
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
