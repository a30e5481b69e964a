package ru.rallerel.skin.ui.panel;

import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ru.rallerel.common.Model;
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

	public JTextField textField = new JTextField();
	public PointPanel topValue = new PointPanel(UiStrings.center(), ValueUnit.Percent);
	public RangePanel bottomValue = new RangePanel(UiStrings.size(), ValueUnit.Percent);
	public FloatFieldPanel scaleValue;

	public Object selection;

	public PercentValuePanel(AngleDirection direction) {
		scaleValue = new FloatFieldPanel(UiStrings.targetRatio(), ValueUnit.Percent, 3, direction);

		LayoutBuilder lay = new LayoutBuilder(this);

		lay.add(textField).top(5).fillWidth();
		lay.add(topValue.getPanel()).below(textField, 5).fillWidth();
		lay.add(bottomValue.getPanel()).below(topValue.getPanel(), 5).fillWidth();
		lay.add(scaleValue.getPanel()).below(bottomValue.getPanel(), 5).fillWidth();

	}

	public final void bindModel(Model model) {
		topValue.getFirstField().addListener(model, true);
		topValue.getSecondField().addListener(model, true);

		bottomValue.getFirstField().addListener(model, true);
		bottomValue.getSecondField().addListener(model, true);

		scaleValue.addListener(model, true);

		textField.addKeyListener(new TextKeyListener(textField, model));
	}

	@Override
	public final void clear() {
		textField.setText("");
		topValue.setValue(null);
		bottomValue.setValue(null);
		scaleValue.setModelValue((FloatValue) null);
	}

	// nothing
	@Override
	public final boolean showList(List items, JList component) { return false; }
	@Override
	public final void completeBinding(Object model, Object component,	Object container) {}
	@Override
	public final boolean showValue(Object model, Object component) { return false; }
	@Override
	public final String storeValue(Object component, Object container) { return null; }
	@Override
	public final String checkValue(Object model, Object component) { return null; }
}
