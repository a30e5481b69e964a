/*
 * Orders IndicatorFile entries by their indicator's name with String.compareTo, which is
 * case-sensitive; loadIndicators uses it to sort the loaded list.
 */
package ru.rallerel.skin.binding;

import java.util.Comparator;

import ru.rallerel.skin.data.IndicatorFile;

final class IndicatorFileComparator implements Comparator {

	IndicatorFileComparator(IndicatorManager manager) {
	}

	@Override
	public final int compare(Object o1, Object o2) {
		IndicatorFile f1 = (IndicatorFile) o1;
		IndicatorFile f2 = (IndicatorFile) o2;

		return f1.indicator.name.compareTo(f2.indicator.name);
	}
}
