/*
 * Orders strings by char code at the first differing position, else shorter first; for example
 * "ab" against "abc" gives -1.
 */
package ru.rallerel.shell;

import java.util.Comparator;

/**
 * String comparator.
 */
final class StringComparator implements Comparator
{
	public final int compare(Object o1, Object o2)
	{
		String s1=(String)o1;
		String s2=(String)o2;
		int len=(s1.length()<s2.length()?s1.length():s2.length());
		for(int i=0; i<len; i++)
		{
			if(s1.charAt(i)!=s2.charAt(i))
			{
				return s1.charAt(i)-s2.charAt(i);
			}
		}
		return s1.length()-s2.length();
	}
}
