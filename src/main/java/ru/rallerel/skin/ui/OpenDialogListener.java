/*
 * OK handler that marks the dialog confirmed before closing it, so getResult sees the flag once
 * the modal open call returns.
 */
package ru.rallerel.skin.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogListener implements ActionListener
{
	private SkinDialog dialog;

	OpenDialogListener(SkinDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		dialog.confirmed = true;
		dialog.close();
	}
}
