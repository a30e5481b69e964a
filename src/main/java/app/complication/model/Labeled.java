/*
 * Anything that can supply a display label; ActionKey items implement it.
 */
package app.complication.model;

public interface Labeled
{
	String label ();
}
