/*
 * Ties a resolved activity to the Settings constant name that produced it and to its display
 * label, for sorting, removing duplicates and the click result.
 */
package app.timer.ui;

import android.content.pm.ResolveInfo;

final class ResolveEntry {

	ResolveInfo resolveInfo;
	String fieldName;
	String label;

	public ResolveEntry(ResolveInfo info, String fieldNameTemp, String labelTemp) {
		this.resolveInfo = info;
		this.fieldName = fieldNameTemp;
		this.label = labelTemp;
	}
}
