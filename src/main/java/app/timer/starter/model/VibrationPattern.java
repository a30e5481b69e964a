/*
 * A vibration pattern: alternating off and on times in milliseconds, as Vibrator.vibrate takes
 * them, stored as the numbers joined by commas.
 */
package app.timer.starter.model;

public final class VibrationPattern {
    public final long[] timings;

    public VibrationPattern(long[] timings) {
        this.timings = timings;
    }

    /** Null when the text is empty or holds anything but non-negative numbers and commas. */
    public static VibrationPattern parse(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        String[] parts = text.split(",");
        long[] timings = new long[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                timings[i] = Long.parseLong(parts[i].trim());
                if (timings[i] < 0) return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new VibrationPattern(timings);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < timings.length; i++) sb.append(i == 0 ? "" : ",").append(timings[i]);
        return sb.toString();
    }
}
