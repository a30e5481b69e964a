/*
 * Pairs a pending intent with a text label for an action; the two constructors differ only in the
 * icon type they accept, and neither stores the icon.
 */
package app.complication.model;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public final class ComplicationAction {
	public PendingIntent intent;
	public String label;

	public ComplicationAction(PendingIntent intent, int icon, String label) {
		this.intent = intent;
		this.label = label;
	}

	public ComplicationAction(PendingIntent intent, Icon icon, String label) {
		this.intent = intent;
		this.label = label;
	}
}
