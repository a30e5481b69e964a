/*
 * Control panel for picking an image path. It shows the current path in a label above a button
 * that opens a file chooser through ChooseFileListener. updateView copies a StringValue's text
 * into the label, and getValue returns the held value cast to StringValue. listeners4 collects the
 * value listeners that UpdateLabelTask later notifies.
 */
package ru.rallerel.skin.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JButton;

import ru.rallerel.core.ValueListener;
import ru.rallerel.layout.Cell;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.controls.ControlPanel;
import ru.rallerel.watch.data.AbstractValue;
import ru.rallerel.watch.data.StringValue;

/**
 * Позволяет выбрать путь к файлу изображения
 * 
 */
public class SettingsPanel extends ControlPanel {
	/**
	 * Layout cell of the path label, kept so that ChooseFileListener can switch its margins when
	 * the path text stops fitting or fits again.
	 */
	Cell layoutHelper;

	JLabel pathLabel = new JLabel();

	private JPanel panel = new JPanel();

	List listeners4 = new ArrayList();

	public SettingsPanel() {
		LayoutBuilder layout = new LayoutBuilder(panel);

		JButton button = new JButton(UiStrings.changeImagePath());
		layoutHelper = layout.addComponent(pathLabel)
				.marginTop(5).centerWidth();
		layout.addComponent(button).below(pathLabel, 5)
				.centerWidth();
		layout.addComponent(this.button).below(pathLabel, 5)
				.marginRight(5);
		
		button.addActionListener(new ChooseFileListener(this));
	}

	/**
	 * Возвращает панель, используемую для вывода
	 * 
	 * @return панель этого контрола
	 */
	public final JPanel getPanel() {
		return panel;
	}

	public final void addListener(ValueListener listener) {
		// Adding a listener that is already present, by equals, leaves a single entry.
		if (!listeners4.contains(listener))
			listeners4.add(listener);
	}

	@Override
	public final AbstractValue getValue() {
		return (StringValue) value;
	}

	/**
	 * Обновляет вьюшку в соответствии с заданным значением
	 */
	@Override
	protected final void updateView(AbstractValue value) {
		StringValue sv = (StringValue) value;
		
		pathLabel.setText(sv.text);
	}
}
