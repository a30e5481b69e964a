/*
 * Passes the value to the inherited parser, discards its result and returns null.
 */
package app.complication.model;

final public class BlankSetting extends PrefixedString {
    @Override
    public String parseValue(String value) {
        super.parseValue(value);
        return null;
    }
}
