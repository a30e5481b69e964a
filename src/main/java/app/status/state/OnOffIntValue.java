/*
 * Stores a PartVisibility but reads as 1 for On and as 0 for anything else, including Off and
 * null.
 */
package app.status.state;

public final class OnOffIntValue extends BoolPref {
    public OnOffIntValue(SettingKey key) {
        super(key);
    }

    @Override
    public Object read() {
        return this.getValue() == PartVisibility.On ? 1 : 0;
    }
}
