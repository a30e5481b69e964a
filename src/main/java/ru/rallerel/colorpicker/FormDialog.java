/*
 * Builds a modal form from Setting descriptors, one label and control per setting stacked top to
 * bottom, with OK and Cancel buttons beneath, centered on the owner. Subclasses create and read a
 * control for each setting key. submit checks required fields and the optional validator in field
 * order and stops at the first problem. Only on success does it store every control's value and
 * close, so getValues stays null when the form ends any other way.
 */
package ru.rallerel.colorpicker;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import ru.rallerel.common.LayoutSpec;
import ru.rallerel.layout.LayoutBuilder;

public abstract class FormDialog extends JDialog {
	/**
	 * Set by every error shown and never cleared in this class.
	 */
	protected boolean hasError;
	private String message;
	private LayoutSpec validator;
	/**
	 * controls[i] belongs to fields[i]; submit and handleKey both rely on that index.
	 */
	JComponent[] controls;
	protected Setting[] fields;
	/**
	 * Null until a successful submit.
	 */
	private Object[] values;
	/**
	 * When set, the next key release in a field is ignored.
	 */
	boolean skipNext;

	/**
	 * @param errorMessage
	 *            prefix for the error message shown for a required field that
	 *            was left blank
	 * @param actions
	 *            describes fields and their types
	 */
	@SafeVarargs
	public FormDialog(Frame owner, String title, String okLabel,
			String cancelLabel,
			String errorMessage, Setting... actions) {
		// Defaults to the packed width, a gap of 5, vertical spacing of 5 and no validator.
		this(owner, title, okLabel,
				cancelLabel, errorMessage,
				0, 5, 5, null, actions);
	}

	/**
	 * @param width
	 *            zero or less to keep the packed width
	 * @param errorMessage
	 *            prefix for the error message shown for a required field that
	 *            was left blank
	 * @param validator
	 *            checks entered values, may be null
	 * @param actions
	 *            describes fields and their types
	 */
	@SafeVarargs
	public FormDialog(Frame owner, String title, String okLabel,
			String cancelLabel, String errorMessage, int width, int gap, int xborder,
			LayoutSpec validator,
			Setting... actions) {
		super(owner, title, true);
		this.message = errorMessage;
		this.fields = actions;
		this.validator = validator;
		setTitle(title);
		// At least one setting is required, because the buttons are placed below the last control.
		controls = new JComponent[actions.length];
		JLabel[] labels = new JLabel[controls.length];
		LayoutBuilder l = new LayoutBuilder(this);
		for (int i = 0; i < actions.length; i++) {
			controls[i] = createControl(actions[i].key);
			labels[i] = new JLabel(actions[i].label);
			// The first label is anchored to the top edge, and each later label sits below the
			// previous control, so rows keep the order of actions.
			if (i == 0) {
				l.addComponent(
						labels[i]).top(gap)
				.left(gap).right(gap);
			} else {
				l.addComponent(
						labels[i]).below(controls[i - 1], xborder)
				.left(gap).right(gap);
			}
			l.addComponent(
					controls[i]).below(labels[i], xborder)
			.left(gap).right(gap);
			// Each control's key listener is created with that control's index i.
			controls[i].addKeyListener(new ComponentKeyListener(this, i));
		}
		JButton cancel = new JButton(cancelLabel);
		l.addComponent(
				cancel)
		.below(controls[controls.length - 1], xborder)
		.right(gap).bottom(gap);
		// OK shares the buttons' row, placed left of Cancel, which holds the right and bottom
		// edges.
		JButton ok = new JButton(okLabel);
		l.addComponent(
				ok)
		.below(controls[controls.length - 1], xborder)
		.leftOf(cancel, xborder);
		ConfirmListener okl = new ConfirmListener(this);
		ok.addActionListener(okl);
		cancel.addActionListener(new ResetListener(this));
		// Packing first gives the natural size; a positive width then replaces only the width, and
		// the packed height is kept.
		this.pack();
		Dimension d = this.getSize();
		if (width > 0) {
			this.setSize(width, d.height);
		} else {
			width = d.width;
		}
		// Centering uses the final width and the packed height. Example: an owner at (100,100)
		// sized 800x600 and a dialog of 400x300 give (300,250).
		if (owner != null) {
			Point p = owner.getLocation();
			Dimension od = owner.getSize();
			this.setLocation(p.x + (od.width - width) / 2,
					p.y + (od.height - d.height) / 2);
		}
	}

	protected abstract JComponent createControl(Enum<?> field);

	protected abstract Object readValue(JComponent comp);

	public final Object[] getValues() {
		return values;
	}

	final void close() {
		this.setVisible(false);
		this.dispose();
	}

	final void submit() {
		for (int i = 0; i < fields.length; i++) {
			Enum<?> k = fields[i].key;
			Object value = (readValue(controls[i]));
			// An editable field is required, so null or an empty string fails it. The field's
			// tooltip, if set, replaces the generic message followed by the label.
			if (fields[i].editable && (value == null || value.equals(""))) {
				if (fields[i].tooltip != null) {
					showError(fields[i].tooltip);
				} else {
					showError(message + "\n" + fields[i].label);
				}
				return;
			} else {
				String error;
				// The validator sees each value together with its setting key, for every field
				// that passed the required check, editable or not.
				if (validator != null
						&& (error = validator.errorFor(value, fields[i].key)) != null) {
					showError(error);
					return;
				}
			}
		}
		// Values are read again from the controls only after all fields passed, so values[i]
		// matches fields[i].
		this.values = new Object[controls.length];
		for (int i = 0; i < controls.length; i++) {
			values[i] = readValue(controls[i]);
		}
		this.setVisible(false);
		this.dispose();
	}

	private void showError(String msg) {
		hasError = true;
		JOptionPane.showMessageDialog(FormDialog.this, msg, "",
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Enter on the last field submits, Enter elsewhere and arrows move between
	 * fields, Escape closes the dialog
	 */
	final void handleKey(KeyEvent event, int index) {
		switch (event.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			// Example with three controls: Enter at index 2 submits, and Enter at index 0 focuses
			// index 1.
			if (index == controls.length - 1) {
				submit();
				return;
			}
			// falls through to move to the next field
		case KeyEvent.VK_DOWN:
			if (index < controls.length - 1) {
				controls[index + 1].requestFocus();
				return;
			}
			// Down or Enter cannot move past the last control, so nothing happens there.
			break;
		case KeyEvent.VK_ESCAPE:
			// Closes without storing values, so getValues keeps its previous result.
			close();
			return;
		case KeyEvent.VK_UP:
			if (index > 0) {
				controls[index - 1].requestFocus();
			}
			break;
		default:
			break;
		}
	}
}
