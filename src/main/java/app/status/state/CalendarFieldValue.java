/*
 * A BoolPref bound to one Calendar field index. setFromCalendar reads that field from the given
 * Calendar and stores it, so listeners are notified only when the field's value changes.
 */
package app.status.state;

import java.util.Calendar;

public final class CalendarFieldValue extends BoolPref {
    private int field;

    public CalendarFieldValue(SettingKey key, int valueIndex) {
        super(key);
        field = valueIndex;
    }

    public void setFromCalendar(Calendar now) {
        this.setFrom(new CalendarField(now, field));
    }
}
