/*
 * Labeled item whose label is its own stored text.
 */
package app.complication.model;

public final class TextLabel implements Labeled
{
	public String text;

	public final String label ()
	{
		return text;
	}
}
