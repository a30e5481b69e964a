package ru.rallerel.skin.binding;

/**
 * Turns any value change into re-enabling refresh on the owning controller; the changed value
 * itself is ignored.
 */
final class RefreshListener implements ru.rallerel.core.ValueListener
{
	private ScriptPreviewController owner;

	RefreshListener(ScriptPreviewController owner)
	{
		this.owner = owner;
	}

	@Override
	public final void valueChanged(Object data)
	{
		owner.setRefreshEnabled(true);
	}
}
