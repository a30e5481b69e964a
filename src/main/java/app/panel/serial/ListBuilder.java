/*
 * Joins strings into one text and splits it back, writing each entry as its length, a tab and its
 * text, so entries may themselves contain tabs.
 */
package app.panel.serial;

import java.util.ArrayList;
import java.util.List;

public final class ListBuilder {
    private StringBuilder builder;

    public ListBuilder() {
        this.builder = new StringBuilder();
    }

    public static List<String> splitEntries(String data) {
        List<String> list = new ArrayList<String>();

        int start = 0;
        // Each pass parses the length before the next tab and jumps past that many characters,
        // e.g. "2\tab1\tc" yields "ab" then "c"; text with no tab yields an empty list.
        for (int end = data.indexOf('\t', start); end >= 0; end = data.indexOf('\t', start)) {
            int size = Integer.parseInt(data.substring(start, end));
            list.add(data.substring(end + 1, end + 1 + size));
            start = end + 1 + size;
            if (start >= data.length()) {
                return list;
            }
        }

        return list;
    }

    public final void append(String item) {
        builder.append(item.length()).append('\t').append(item);
    }

    public final String build() {
        return builder.toString();
    }
}
