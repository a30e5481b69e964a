/*
 * Swing panel for a named point, stacked top to bottom with 5-pixel gaps. It holds a name field, a
 * percent center and a percent size (each with min and max fields), and a percent target-ratio
 * float field. bindModel attaches one ValueListener to all five numeric fields, and to the name
 * field through a TextKeyListener, so every edit reports to the same model; reset clears them all.
 * Its PanelHandler callbacks do nothing.
 */
package ru.rallerel.skin.ui.panel;

import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ru.rallerel.core.ValueListener;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.controls.FloatFieldPanel;
import ru.rallerel.skin.ui.controls.PointPanel;
import ru.rallerel.skin.ui.controls.RangePanel;
import ru.rallerel.skin.ui.controls.TextKeyListener;

/**
 * Панель для редактирования точки
 */
@SuppressWarnings("serial")
public class PercentValuePanel extends JPanel implements PanelHandler {

	public JTextField name = new JTextField();
	public PointPanel center = new PointPanel(UiStrings.center(), ValueUnit.Percent);
	public RangePanel size = new RangePanel(UiStrings.size(), ValueUnit.Percent);
	/**
	 * Built in the constructor because it needs the direction argument; the 3 is passed to
	 * FloatFieldPanel unchanged.
	 */
	public FloatFieldPanel targetRatio;

	public Object selection;

	/**
	 * direction is used only by the target-ratio field.
	 */
	public PercentValuePanel(AngleDirection direction) {
		targetRatio = new FloatFieldPanel(UiStrings.targetRatio(), ValueUnit.Percent, 3, direction);

		LayoutBuilder lay = new LayoutBuilder(this);

		lay.add(name).top(5).fillWidth();
		lay.add(center.getPanel()).below(name, 5).fillWidth();
		lay.add(size.getPanel()).below(center.getPanel(), 5).fillWidth();
		lay.add(targetRatio.getPanel()).below(size.getPanel(), 5).fillWidth();

	}

	public final void bindModel(ValueListener model) {
		// Both bounds of center and size report to the model; the true flag is passed to
		// addListener unchanged.
		center.getMinField().addListener(model, true);
		center.getMaxField().addListener(model, true);

		size.getMinField().addListener(model, true);
		size.getMaxField().addListener(model, true);

		targetRatio.addListener(model, true);

		name.addKeyListener(new TextKeyListener(name, model));
	}

	@Override
	public final void reset() {
		name.setText("");
		center.setValue(null);
		size.setValue(null);
		targetRatio.setModelValue((FloatValue) null);
	}

	// nothing
	@Override
	public final boolean isFilterAccepted(List items, JList component) { return false; }
	@Override
	public final void handle(Object model, Object component,	Object container) {}
	@Override
	public final boolean isValid(Object model, Object component) { return false; }
	@Override
	public final String getTitle(Object component, Object container) { return null; }
	@Override
	public final String getHint(Object model, Object component) { return null; }
}
