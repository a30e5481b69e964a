/*
 * Reports each action event to the stored ValueListener as valueChanged(null); the BorderPanel
 * passed to the constructor is not kept.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.rallerel.core.ValueListener;

final class InvertedCheckListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent event) {
		callback.valueChanged(null);
	}

	private final ValueListener callback;

	InvertedCheckListener(BorderPanel target, ValueListener handler) {
		callback = handler;
	}

}
