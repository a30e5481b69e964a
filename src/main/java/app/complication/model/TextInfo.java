/*
 * Setting item holding a text plus enabled and visible flags, both false until set.
 */
package app.complication.model;

import app.panel.serial.SettingItem;

public final class TextInfo extends SettingItem {

    public boolean enabled;
    public boolean visible;
    public String text;

    public TextInfo() {
    }

    public TextInfo(String text) {
        this.text = text;
    }
}
