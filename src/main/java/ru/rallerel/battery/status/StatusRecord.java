/*
 * Base for timestamped event records. toString prints the timestamp as local date and time with
 * milliseconds, then the event type and the concrete class's simple name, and lets the subclass
 * append its own fields through appendFields; BatteryStatus, for example, adds space-separated
 * name=value pairs.
 */
package ru.rallerel.battery.status;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class StatusRecord {

    /**
     * Milliseconds from 1.1.1970
     */
    private long timestamp;
    private EventType type;

    static {
        StatusRecord.class.getPackage().getName();
    }

    public StatusRecord(long timestamp, EventType type) {
        this.timestamp = timestamp;
        this.type = type;
    }

    protected abstract void appendFields(StringBuilder sb);

    @Override
    public String toString(){

        StringBuilder sb = new StringBuilder();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
            sb.append(dateFormat.format(new Date(timestamp)));
            sb.append(' ');
            sb.append(type);
            sb.append(' ');
            sb.append(this.getClass().getSimpleName());
        appendFields(sb);
        return sb.toString();
    }
}
