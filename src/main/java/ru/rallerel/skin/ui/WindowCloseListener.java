/*
 * Treats the window close button like Cancel, closing the dialog without setting confirmed.
 */
package ru.rallerel.skin.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter
{
	private SkinDialog dialog;

	WindowCloseListener(SkinDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent e)
	{
		dialog.close();
	}
}
