package ru.rallerel.skin.ui.field;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;

final class TextFocusListener implements FocusListener {

	TextFocusListener(TextFieldPanel target) {
		owner = target;
	}

	@Override
	public final void focusGained(FocusEvent event) {
		owner.setErrorVisible(false);
		owner.textField.selectAll();
	}

	@Override
	public final void focusLost(FocusEvent event) {
		owner.editing = true;
		// Подтвердить введённое значение.
		try {
			owner.getValue();
		} catch (ParseException e) {
			// Ошибка разбора игнорируется.
		}
		owner.editing = false;
	}

	private TextFieldPanel owner;
}
