/*
 * Runnable queued on the event thread that passes the owner's current StringValue to every
 * listener in listeners4, in insertion order.
 */
package ru.rallerel.skin.ui;

import java.util.Iterator;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.StringValue;

final class UpdateLabelTask implements Runnable
{
	private SettingsPanel owner;

	UpdateLabelTask(SettingsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		for (Iterator it = owner.listeners4.iterator(); it.hasNext();)
			((ValueListener) it.next()).valueChanged((StringValue) owner.getValue());
	}
}
