/*
 * On a click, opens a HexDialog seeded with the swatch's current color and stores the dialog's
 * value back into the swatch.
 */
package ru.rallerel.colorpicker;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OpenDialogListener extends MouseAdapter {

	private final String message;
	private final String title;
	private final Frame owner;
	private ColorSwatch owner2;

	OpenDialogListener(ColorSwatch owner2, Frame owner, String title,
			String message) {
		this.owner2 = owner2;
		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		HexDialog d = new HexDialog(owner, owner2.value, owner2.value, 600, 500,
				title, message);
		d.setVisible(true);
		// the keys (Ctrl+R) go to the editor's window again, also where no window manager hands it the focus back
		owner2.requestFocus();
		// forceNotify is raised only for this call, so listeners that ignore ordinary inputs still
		// hear the dialog result; an unchanged value notifies nobody.
		owner2.forceNotify = true;
		owner2.setValue(d.getValue());
		owner2.forceNotify = false;
	}

}
