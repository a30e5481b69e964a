/*
 * Orders ResolveEntry objects by label with String.compareTo, which is case-sensitive; any other
 * type passed in fails the cast.
 */
package app.timer.ui;

import java.util.Comparator;

final class LabelComparator implements Comparator{

	LabelComparator(SystemSettingsPickerActivity settingsPickerActivity) {}

	@Override
	public final int compare(Object p1, Object p2) {
		return ((ResolveEntry) p1).label .compareTo(((ResolveEntry) p2).label);
	}	
}
