/*
 * Sends mouse drags on the preview panel to PreviewPanel.handleDrag together with its owner; plain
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
		PreviewPanel.handleDrag(owner, e);
	}
}
