/*
 * Stores the point where the mouse was pressed in the preview panel's dragStart field.
 */
package ru.rallerel.skin.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PressListener extends MouseAdapter
{
	private PreviewPanel owner;

	PressListener(PreviewPanel previewPanel)
	{
		this.owner = previewPanel;
	}

	@Override
	public final void mousePressed(MouseEvent e)
	{
		owner.dragStart = e.getPoint();
	}
}
