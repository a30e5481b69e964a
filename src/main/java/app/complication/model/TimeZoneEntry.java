/*
 * Time zone row with an id, a name and a time shift, mapped to the TimeZone table, plus a string
 * form for a whole list. serializeList joins entries with '\0' and separates each entry's three
 * fields with '\001'; parseList splits the same way and rebuilds the entries.
 */
package app.complication.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.sql.mapper.annotation.Table;

/**
 * A new id is one above the current maximum, or 1 when the table is empty.
 */
@Table (name = "TimeZone", idGenerationStatement = "select ifnull(max(id),0)+1 from TimeZone")
public final class TimeZoneEntry
{
    public TimeZoneEntry (int anId, String aName, int aTimeShift)
	{
		id = anId;
		name = aName;
		timeShift = aTimeShift;
	}

	public Integer id;
	public String name;
	public int timeShift;

	public static List parseList (String s)
	{
		List aList = new ArrayList ();
		if (s == null || s.trim ().equals (""))
		{
			return aList;
		}
		// Example: (1, "A", 60) and (2, "B", -30) become the fields 1, A, 60 and 2, B, -30, joined
		// by \001 within an entry and \0 between entries. A name containing \001 yields more than
		// three fields and is rejected.
		String[] items = s.split ("\0");
		for (String item : items)
		{
			String[] props = item.split ("\001");
			if (props.length != 3)
			{
				throw new IllegalArgumentException
						("Incorrect number of properties found in '" + item + "', value=" + s);
			}
			int id;
			try
			{
				id = Integer.parseInt (props[0]);
			} catch (NumberFormatException e)
			{
				throw new IllegalArgumentException
						("Incorrect id found in '" + item + "', value=" + s);
			}
			int timeShift;
			try
			{
				timeShift = Integer.parseInt (props[2]);
			} catch (NumberFormatException e)
			{
				throw new IllegalArgumentException
						("Incorrect time shift found in '" + item + "', value=" + s);
			}
			aList.add (new TimeZoneEntry (id, props[1], timeShift));
		}
		return aList;
	}

	public static String serializeList (List aList)
	{
		StringBuilder sb = new StringBuilder();
		for (Iterator it = aList.iterator(); it.hasNext();)
		{
			TimeZoneEntry entry = (TimeZoneEntry) it.next();
			if (sb.length() > 0)
			{
				sb.append ('\0');
			}
			sb.append (entry.id).append ('\001').append (entry.name)
			.append ('\001').append (entry.timeShift);
		}
		return sb.toString();
	}
}
