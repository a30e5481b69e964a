package app.complication.model;

import app.timer.ui.IconLoader;
import app.timestarter.TimeStarterApp;

public final class ResourceRef implements Labeled
{
	public InfoField resource;

	public final String label ()
	{
		return IconLoader.getText (resource, null, TimeStarterApp.instance);
	}
}
