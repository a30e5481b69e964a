/*
 * Reports each action to the stored value listener as valueChanged(null); the FontPanel argument
 * is not kept.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.rallerel.core.ValueListener;

final class ResetActionListener implements ActionListener {
	private final ValueListener target;
	ResetActionListener(FontPanel uchiter, ValueListener otvetka) {
		this.target = otvetka;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.target.valueChanged(null);
	}
}
