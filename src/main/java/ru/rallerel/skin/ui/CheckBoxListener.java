/*
 * On every click, passes the check box state to the shared preview controller, enabling the canvas
 * when the box is selected and disabling it otherwise.
 */
package ru.rallerel.skin.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import ru.rallerel.skin.AppState;
import ru.rallerel.skin.binding.ScriptPreviewController;

final class CheckBoxListener implements ActionListener
{
	private final JCheckBox checkBox;
	
	CheckBoxListener(MainFrame mainFrame, JCheckBox checkBox)
	{
		this.checkBox = checkBox;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		ScriptPreviewController ctrl = AppState.handlers;
		
		ctrl.setCanvasEnabled(checkBox.isSelected());
	}
}
