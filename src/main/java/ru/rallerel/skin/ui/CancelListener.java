/*
 * Cancel handler that closes the dialog without setting confirmed, so getResult returns null.
 */
package ru.rallerel.skin.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener
{
	private SkinDialog dialog;

	CancelListener(SkinDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		dialog.close();
	}
}
