/*
 * Button listener that hands each click to IndicatorEditPanel.editFamilies for the panel given at
 * construction.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Открывает диалог для ввода названий семейства */
final class FamilyActionListener implements ActionListener {

	private IndicatorEditPanel owner;

	FamilyActionListener(IndicatorEditPanel _owner) { owner = _owner; }

	@Override
	public final void actionPerformed (ActionEvent data) {
		IndicatorEditPanel.editFamilies(owner);
	}
}
