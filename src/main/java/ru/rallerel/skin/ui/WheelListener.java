/*
 * Forwards every mouse wheel event on the preview panel to its owner's handleWheel.
 */
package ru.rallerel.skin.ui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

final class WheelListener implements MouseWheelListener
{

	private PreviewPanel owner;

	WheelListener(PreviewPanel previewPanel)
	{
		this.owner = previewPanel;
	}

	@Override
	public final void mouseWheelMoved(MouseWheelEvent e)
	{
		owner.handleWheel(e);
	}

}
