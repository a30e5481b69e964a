/*
 * Reports each action event to the stored ValueListener as valueChanged(null); the MultiFieldPanel
 * passed to the constructor is not kept.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.rallerel.core.ValueListener;

final class OrientationNormalCheckListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent event) {
		callback.valueChanged(null);
	}

	private final ValueListener callback;

	OrientationNormalCheckListener(MultiFieldPanel target, ValueListener handler) {
		callback = handler;
	}

}
