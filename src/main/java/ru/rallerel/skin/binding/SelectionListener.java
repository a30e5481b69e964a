package ru.rallerel.skin.binding;

import ru.rallerel.skin.ui.controls.ControlChangeListener;
import ru.rallerel.skin.ui.controls.ControlPanel;

/**
 * Forwards each control change to the controller's editBinding, passing along the control panel
 * that changed.
 */
final class SelectionListener implements ControlChangeListener
{
	private ScriptPreviewController owner;

	SelectionListener(ScriptPreviewController owner)
	{
		this.owner = owner;
	}

	@Override
	public void changed(ControlPanel control)
	{
		owner.editBinding(control);
	}
}
