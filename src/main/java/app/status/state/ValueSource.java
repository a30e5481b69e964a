/*
 * Supplies one value on demand; BoolPref.setFrom stores whatever read returns.
 */
package app.status.state;

/** A source of a value to set on a BoolPref. */
public interface ValueSource {
    Object read();
}
