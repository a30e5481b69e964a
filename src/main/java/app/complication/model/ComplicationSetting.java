/*
 * Holds a player state and two playback sources, which are read from and written as three
 * underscore-separated names. parseValue fills only the parts that are not the literal null and
 * leaves those fields as they were. toString writes the same three names after the inherited text.
 * Equality compares the three fields by reference.
 */
package app.complication.model;

import ru.rallerel.c.ui.gesture.PlaybackInfo;
import ru.rallerel.c.ui.gesture.PlayerState;

public final class ComplicationSetting extends Value {
    public PlayerState type;
    public PlaybackInfo firstSource;
    public PlaybackInfo secondSource;

    public ComplicationSetting() {
    }

    public ComplicationSetting(PlayerState type, PlaybackInfo firstSource, PlaybackInfo secondSource) {
        this.type = type;
        this.firstSource = firstSource;
        this.secondSource = secondSource;
    }

    @Override
    public String parseValue(String value) {
        // split drops trailing empty strings, so "A_B_" yields two parts and throws; a name that
        // contains an underscore also yields more than three parts.
        final String[] values = value.split("_");
        if (values.length != 3) {
            throw new IllegalArgumentException("Incorrect string value - " + value);
        }

        if (!"null".equals(values[0])) {
            type = PlayerState.valueOf(values[0]);
        }

        if (!"null".equals(values[1])) {
            firstSource = parseSource(values[1]);
        }

        if (!"null".equals(values[2])) {
            secondSource = parseSource(values[2]);
        }

        return null;
    }

    private static PlaybackInfo parseSource(String value) {
        if ("null".equals(value)) {
            return null;
        }
        PlaybackInfo source = PlaybackInfo.valueOf(value);
        return source;
    }

    @Override
    public String toString() {
        // Null fields print as "null", which parseValue reads back as leaving that field
        // unchanged.
        return super.toString() + type + "_" + firstSource + "_" + secondSource;
    }

    @Override
    public boolean equals(Object obj) {
        if (false == obj instanceof ComplicationSetting) {
            return false;
        }

        final ComplicationSetting setting = (ComplicationSetting)obj;
        if (setting.type != type) {
            return false;
        }

        if (setting.firstSource != firstSource) {
            return false;
        }

        if (setting.secondSource != secondSource) {
            return false;
        }

        return true;
    }
}
