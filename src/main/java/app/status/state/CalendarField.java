/*
 * Reads the field once at construction, so later changes to the Calendar don't change what read
 * returns.
 */
package app.status.state;

import java.util.Calendar;

/** Holds one field of a calendar. */
public final class CalendarField extends ValueHolder {
    public CalendarField(Calendar cal, int field) {
        super(cal.get(field));
    }
}
