/*
 * On each action, turns recording on or off in the shared handlers to match the owner frame's
 * recordButton.
 */
package ru.rallerel.skin.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.rallerel.skin.AppState;

final class OptionListener implements ActionListener
{
	private MainFrame owner;

	OptionListener(MainFrame mainFrame)
	{
		this.owner = mainFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		AppState.handlers
			.setRecording(owner.recordButton.isSelected());
	}

}
