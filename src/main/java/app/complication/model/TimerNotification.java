/*
 * Timer record with countdown, progress, flags and texts, plus a text form for lists of timers.
 * toString writes 21 tab-separated fields in a fixed order and serializeList joins timers with
 * newlines. parseList and parseTimer read them back by position, so toString and parseTimer must
 * change together. findByName looks up a timer by name in such a list.
 */
package app.complication.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.export.Equality;
import ru.sql.mapper.annotation.Table;

@Table (name = "TimerNotification", idGenerationStatement = "select ifnull(max(id),0)+1 from TimerNotification")
public final class TimerNotification extends Item
{
	// Defaults to intervals[2], which is 60000 ms; the static array is set up when the class
	// loads, before any instance exists.
	public int countdownMs = intervals [2];
	public int initialCountdownMs = intervals [2];
	public int elapsedMs;
	public int remainingMs;
	public boolean repeat;
	public boolean vibrate;
	public boolean sound;
	public boolean notify;
	public boolean showNotification;
	public boolean keepScreenOn;
	public boolean autoStart;
	public boolean hasDuration;
	// 1800000 ms is 30 minutes.
	public int maxDurationMs = 1800000;
	public int colorIndex;
	public int sortOrder;
	public String title;
	public String description;

	public static List parseList (String aTimerList)
	{
		List aList = new ArrayList ();
		if (aTimerList == null || aTimerList.trim ().equals (""))
		{
			return aList;
		}
		// One timer per line; null or blank input yields an empty list.
		String[] values = aTimerList.split ("\n");
		for (int i = 0; i < values.length; i++)
		{
			aList.add (parseTimer (values[i]));
		}
		return aList;
	}

	public static String serializeList (List aTimerList)
	{
		StringBuilder sb = new StringBuilder ();
		for (int i = 0; i < aTimerList.size (); i++)
		{
			if (i > 0)
			{
				sb.append ('\n');
			}
			sb.append (aTimerList.get (i));
		}
		return sb.toString ();
	}

	@Override
	public String toString ()
	{
		StringBuilder sb = new StringBuilder ();
		sb.append (countdownMs).append ('\t').append (initialCountdownMs).append ('\t');
		sb.append (elapsedMs).append ('\t').append (remainingMs).append ('\t');
		sb.append (sortOrder).append ('\t').append (colorIndex).append ('\t');
		sb.append (startTime).append ('\t').append (endTime).append ('\t');
		sb.append (timerType).append ('\t');
		sb.append (autoStart).append ('\t').append (repeat).append ('\t');
		sb.append (vibrate).append ('\t').append (sound).append ('\t').append (notify).append ('\t');
		sb.append (showNotification).append ('\t').append (keepScreenOn).append ('\t');
		// StringBuilder writes a null title or description as the text null, which parseTimer
		// turns back into null. Texts must not contain tabs or newlines, because those would shift
		// the fields.
		sb.append (title).append ('\t').append (description).append ('\t');
		sb.append (hasDuration).append ('\t').append (maxDurationMs);
        sb.append ('\t').append (name);
		return sb.toString ();
	}

	private static TimerNotification parseTimer (String aTimer)
	{
		TimerNotification tn = new TimerNotification ();
		if (aTimer == null)
		{
			return tn;
		}
		// Fields 0 to 17 are required, and a line with fewer than 18 returns a timer with default
		// values instead of failing. A non-numeric value in a numeric field still throws
		// NumberFormatException.
		String[] params = aTimer.split ("\t");
		if (params.length < 18)
		{
			return tn;
		}
		int i = -1;
		tn.countdownMs = Integer.parseInt (params[++i]);
		tn.initialCountdownMs = Integer.parseInt (params[++i]);
		tn.elapsedMs = Integer.parseInt (params[++i]);
		tn.remainingMs = Integer.parseInt (params[++i]);
		tn.sortOrder = Integer.parseInt (params[++i]);
		tn.colorIndex = Integer.parseInt (params[++i]);
		tn.startTime = Integer.parseInt (params[++i]);
		tn.endTime = Integer.parseInt (params[++i]);
		// Field 8 holds a TimerType name or a boolean. true means CountDownInterval; false means
		// CountDownTillTime when endTime is positive and CountUp otherwise. An unknown name falls
		// back to CountUp and is logged.
		if ("true".equals (params[++i]))
		{
			tn.timerType = TimerType.CountDownInterval;
		}
		else if ("false".equals (params[i]))
		{
			if (tn.endTime > 0)
			{
				tn.timerType = TimerType.CountDownTillTime;
			}
			else
			{
				tn.timerType = TimerType.CountUp;
			}
		}
		else
		{
			try
			{
				tn.timerType = TimerType.valueOf (params[i]);
			} catch (Exception e)
			{
				tn.timerType = TimerType.CountUp;
				Log.e ("TimeStarterLog", "Timer type parsing problem", e);
			}
		}
		tn.autoStart = "true".equals (params[++i]);
		tn.repeat = "true".equals (params[++i]);
		tn.vibrate = "true".equals (params[++i]);
		tn.sound = "true".equals (params[++i]);
		tn.notify = "true".equals (params[++i]);
		tn.showNotification = "true".equals (params[++i]);
		tn.keepScreenOn = "true".equals (params[++i]);
		if (!"null".equals (params[++i]))
		{
			tn.title = params[i];
		}
		if (!"null".equals (params[++i]))
		{
			tn.description = params[i];
		}
		// Fields 18 and 19 (hasDuration, maxDurationMs) and field 20 (name) are optional, so
		// shorter lines keep their defaults.
		if (++i < params.length)
		{
			tn.hasDuration = "true".equals (params[i]);
			tn.maxDurationMs = Integer.parseInt (params[++i]);
		}
		if (++i < params.length)
		{
			tn.name = params[i];
		}
		return tn;
	}

	public static Item findByName (final String aName, List aList)
	{
		for (int i = 0; i < aList.size (); i++)
		{
			// Returns the first Item whose name matches, or null if none does.
			if (Equality.equalsNullSafe (((Item) aList.get (i)).name, aName))
			{
				return (Item) aList.get (i);
			}
		}
		return null;
	}

	// Preset durations in ms: 15 s, 30 s, and 1, 2, 5, 10, 20, 30 and 60 minutes.
	public static final int intervals [] =
		{
			15000, 30000, 60000, 2 * 60000, 5 * 60000, 10 * 60000, 20 * 60000, 30 * 60000, 60 * 60000
		};
}
