/*
 * Button handler that sets the border preview's inversion from the enabled2 flag of the panel's
 * current inverted setting.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent event) {
		owner.previewPanel.setInverted(owner.isInverted.getModelValue().enabled2);
	}

	private BorderPanel owner;

	ApplyListener(BorderPanel target) {
		owner = target;
	}

}
