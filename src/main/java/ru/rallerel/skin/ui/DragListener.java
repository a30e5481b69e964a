/*
 * Sends mouse drags on the preview panel to its owner's handleDrag; plain
 * mouse moves are ignored.
 */
package ru.rallerel.skin.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class DragListener implements MouseMotionListener
{
	private PreviewPanel owner;

	DragListener(PreviewPanel previewPanel)
	{
		this.owner = previewPanel;
	}

	@Override
	public final void mouseMoved(MouseEvent e)
	{
	}

	@Override
	public final void mouseDragged(MouseEvent e)
	{
		owner.handleDrag(e);
	}
}
