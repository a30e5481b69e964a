package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.rallerel.core.ValueListener;

final class ClearListener4 implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent event) {
		callback.valueChanged(null);
	}

	private final ValueListener callback;

	ClearListener4(MultiFieldPanel target, ValueListener handler) {
		callback = handler;
	}

}
