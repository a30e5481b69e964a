package ru.rallerel.battery.status;

public class BatteryStatus extends StatusRecord {

    private int[] values = new int[BatteryField.values().length];

    public BatteryStatus(long timestamp, EventType eventType) {
        super(timestamp, eventType);
    }

    public final void set(int reading, BatteryField field) {
        values[field.ordinal()] = reading;
    }

    /**
     * Values that could not be read are 0.
     *
     * @param field - battery info field definition
     * @return int value read from battery
     */
    public final int get(BatteryField field) {
        return values[field.ordinal()];
    }

    @Override
    protected final void appendFields(StringBuilder sb) {

        for (BatteryField field: BatteryField.values()) {
            sb.append(' ')
                    .append(field)
                    .append('=')
                    .append(values[field.ordinal()]);
        }
    }
}
