/*
 * Focus handler for a text field panel. On focus gain it hides the error and selects the whole
 * text so typing replaces it. On focus loss it reads the value back with the owner's
 * notifyOnChange flag set.
 */
package ru.rallerel.skin.ui.controls;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;

final class TextFocusListener implements FocusListener {

	TextFocusListener(TextFieldPanel target) {
		owner = target;
	}

	@Override
	public final void focusGained(FocusEvent event) {
		owner.showError(false);
		owner.field.selectAll();
	}

	@Override
	public final void focusLost(FocusEvent event) {
		// The flag is cleared again even when parsing fails, because the ParseException is caught
		// in between.
		owner.notifyOnChange = true;
		// Подтвердить введённое значение.
		try {
			owner.getValue();
		} catch (ParseException e) {
			// Ошибка разбора игнорируется.
		}
		owner.notifyOnChange = false;
	}

	private TextFieldPanel owner;
}
