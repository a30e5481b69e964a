/*
 * Labeled item naming an InfoField; its label is resolved through InfoEditorActivity.getText using
 * the app instance.
 */
package app.complication.model;

import app.timer.ui.InfoEditorActivity;
import app.timestarter.TimeStarterApp;

public final class ResourceRef implements Labeled
{
	public InfoField resource;

	public final String label ()
	{
		return InfoEditorActivity.getText (resource, null, TimeStarterApp.instance);
	}
}
