/*
 * Orders FontFile objects by name using case-sensitive String.compareTo; both arguments must be
 * FontFile instances with non-null names.
 */
package ru.rallerel.skin.font;

import java.util.Comparator;

final class FontNameComparator implements Comparator
{
	/**
	 * Сравнивает шрифты по имени
	 */
	@Override
	public final int compare(Object o1, Object o2)
	{
		FontFile i1 = (FontFile) o1;
		FontFile i2 = (FontFile) o2;
		
		return i1.name.compareTo(i2.name);
	}
}
