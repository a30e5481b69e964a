/*
 * Returns the object given at construction on every read; CalendarField uses it to hold one
 * captured field value.
 */
package app.status.state;

/** Simple implementation of ValueSource interface. */
public class ValueHolder implements ValueSource {
    private Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public final Object read() {
        return value;
    }
}
