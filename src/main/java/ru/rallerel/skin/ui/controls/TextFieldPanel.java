/*
 * Builds a text-entry control: a button from the base class, a text field, a title label and an
 * error label all sit in one panel, and the error label stays hidden until it is asked for.
 * Subclasses write a value into the field through updateText. updateView always hides the error
 * first and empties the field when the value is null. A focus listener, attached last, hides the
 * error when the field gains focus and reads the value back when focus leaves.
 */
package ru.rallerel.skin.ui.controls;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ru.rallerel.watch.data.AbstractValue;
import ru.rallerel.layout.LayoutBuilder;

public abstract class TextFieldPanel extends ControlPanel {

	private JPanel panel = new JPanel();
	private JLabel titleLabel = new JLabel();
	private JLabel errorLabel = new JLabel();
	protected JTextField field = new JTextField();
	protected boolean notifyOnChange;

	public TextFieldPanel(String title, String annotation) {
		errorLabel.setText(annotation);
		errorLabel.setVisible(false);
		errorLabel.setForeground(errorColor);
		errorLabel.setFont(errorLabel.getFont().deriveFont(Font.BOLD));
		// A title that is only whitespace counts as absent, so null, empty and blank titles all
		// get the second layout.
		boolean hasTitle = title != null && !title.trim().equals("");
		if (hasTitle) {
			titleLabel.setText(title);
		}
		LayoutBuilder layout = new LayoutBuilder(panel);
		// With a title, button, field, error and title share one row; without one, the empty title
		// label and the error label stack above the button-and-field row.
		if (hasTitle) {
			layout.add(button).top(0);
			layout.add(field).rightOf(button, 0).width(30);
			layout.add(errorLabel).rightOf(field, 0);
			layout.add(titleLabel).left(0).rightOf(errorLabel, 0);
		} else {
			layout.add(titleLabel).left(0);
			layout.add(errorLabel).under(titleLabel, 0);
			layout.add(button).top(0);
			layout.add(field).rightOf(button, 0).under(errorLabel, 0).width(30);
		}
		field.addFocusListener(new TextFocusListener(this));
	}

	protected abstract void updateText(AbstractValue value);

	@Override
	protected final void updateView(AbstractValue value) {
		showError(false);
		// Очистить поле, если значение не задано.
		if (value == null) {
			field.setText("");
		} else {
			updateText(value);
		}
	}

	public final void showError(boolean state) {
		errorLabel.setVisible(state);
	}

	public final JPanel getPanel() {
		return panel;
	}

	/**
	 * Shared by every instance; the constructor can read it because static fields are set when the
	 * class loads, before any constructor runs.
	 */
	private static Color errorColor = new Color(0xFF0000);

}
