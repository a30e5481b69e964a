/*
 * Wraps a Font so that its string form is the font's family name.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.Font;

final class FontFamilyHolder {
	private Font wow;
	public FontFamilyHolder(Font wow) {
		this.wow = wow;
	}
	
	@Override
	public final String toString() {
		return this.wow.getFamily();
	}
}
