/*
 * Reports each action event to the stored ValueListener as valueChanged(null); the
 * GeneralSettingsPanel passed to the constructor is not kept.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.rallerel.core.ValueListener;

final class ExtendBordersCheckListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent event) {
		callback.valueChanged(null);
	}

	private final ValueListener callback;

	ExtendBordersCheckListener(GeneralSettingsPanel target, ValueListener handler) {
		callback = handler;
	}

}
