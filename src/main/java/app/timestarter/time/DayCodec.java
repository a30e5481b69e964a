/*
 * The parts of the spoken time (DayOfWeek) in the user's order, each on or off. Stored as one
 * line: per part its ordinal and '+' (spoken) or '-', e.g. "0+2+1-...". A missing or broken line
 * gives the default: every part in its own order, hour and minute values and words spoken.
 */
package app.timestarter.time;

import android.content.res.Resources;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import app.dalvezo.DayOfWeek;
import app.timer.ui.R;
import app.timestarter.TimeStarterApp;

/**
 * Only static helpers; the private constructor keeps instances from being made.
 */
public final class DayCodec {
    private DayCodec() {
    }

    /**
     * Writes one pair per slot, the part's ordinal followed by its sign; order and on are parallel
     * arrays. A spoken part of ordinal 3 and then a silent one of ordinal 0 give "3+0-".
     */
    public static String encode(DayOfWeek[] order, boolean[] on) {
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < order.length; i++) {
            codes.append(order[i].ordinal()).append(on[i] ? '+' : '-');
        }
        return codes.toString();
    }

    /**
     * Fills the caller's order and on arrays, which need one slot for each DayOfWeek value, and
     * returns nothing.
     */
    public static void decode(String codes, DayOfWeek[] order, boolean[] on) {
        DayOfWeek[] parts = DayOfWeek.values();
        boolean[] seen = new boolean[parts.length];
        // Only a line of exactly two characters per part can pass, so every part must appear once.
        boolean valid = codes != null && codes.length() == 2 * parts.length;
        for (int i = 0; valid && i < parts.length; i++) {
            int ordinal = codes.charAt(2 * i) - '0';
            // A pair fails when its ordinal is out of range or repeats an earlier one, or when its
            // sign is neither '+' nor '-'. For example, "0+0-..." fails at the second pair because
            // ordinal 0 was already seen.
            valid = ordinal >= 0 && ordinal < parts.length && !seen[ordinal] && "+-".indexOf(codes.charAt(2 * i + 1)) >= 0;
            if (valid) {
                seen[ordinal] = true;
                order[i] = parts[ordinal];
                on[i] = codes.charAt(2 * i + 1) == '+';
            }
        }
        // Runs only after a failure and overwrites any slots the loop above had filled, so callers
        // never get a half-decoded order.
        for (int i = 0; !valid && i < parts.length; i++) {
            order[i] = parts[i];
            on[i] = i < 4;
        }
    }

    /** The text for the time: an announcement unless muted, then the parts in their order. */
    public static String formatSpeech(Calendar time, boolean muteAnnounce, DayOfWeek[] parts) {
        Resources res = TimeStarterApp.instance.getResources();
        DateFormatSymbols symbols = new DateFormatSymbols();
        // A Meridiem anywhere in parts switches the hour to the 12-hour clock.
        boolean twelveHours = false;
        for (DayOfWeek part : parts) {
            twelveHours |= part == DayOfWeek.Meridiem;
        }
        StringBuilder text = new StringBuilder(muteAnnounce ? "" : res.getString(R.string.time_announce));
        for (DayOfWeek part : parts) {
            text.append(' ');
            switch (part) {
                case HourValue:
                    int hour = time.get(twelveHours ? Calendar.HOUR : Calendar.HOUR_OF_DAY);
                    // Calendar.HOUR runs 0 to 11, so at 00:30 the hour 0 is spoken as 12; without
                    // Meridiem, HOUR_OF_DAY speaks 0.
                    text.append(twelveHours && hour == 0 ? 12 : hour);
                    break;
                case HourWord:
                    text.append(res.getString(R.string.hours));
                    break;
                case MinuteValue:
                    text.append(time.get(Calendar.MINUTE));
                    break;
                case MinuteWord:
                    text.append(res.getString(R.string.minutes));
                    break;
                case Meridiem:
                    text.append(symbols.getAmPmStrings()[time.get(Calendar.AM_PM)]);
                    break;
                case WeekDay:
                    // DAY_OF_WEEK runs 1 to 7, which matches the weekday array, whose index 0 is
                    // empty.
                    text.append(symbols.getWeekdays()[time.get(Calendar.DAY_OF_WEEK)]);
                    break;
                case MonthDay:
                    text.append(time.get(Calendar.DAY_OF_MONTH));
                    break;
                case Month:
                    text.append(symbols.getMonths()[time.get(Calendar.MONTH)]);
                    break;
            }
        }
        // Drops the leading space that is left when the announcement is muted.
        return text.toString().trim();
    }
}
