/*
 * Holds the sensor gesture preferences and converts them to and from one space-separated line.
 * toString writes 28 tokens in a fixed order, and the constructor reads them back in the same
 * order. Shorter lines are accepted: a missing group keeps its field defaults. The trigger checks
 * combine the boolean flags, and copy gives an independent instance because every field is
 * primitive.
 */
package app.panel.states;

public final class PrefsState implements Cloneable {
    /**
     * Defaults to false, so a null line leaves the whole set disabled.
     */
    public boolean enabled;
    public int angle = 180;
    public float speed = 2.0f;
    public int delay = 1000;
    public int duration = 300;
    public float ratio = 2.5f;
    public float scaleA = 1.5f;
    public float scaleB = 1.5f;
    public float scaleC = 2.0f;
    public int timeout = 2000;
    public float startX;
    public float endX;
    public float startY;
    public float endY;
    public float startZ;
    public float endZ;
    public boolean armUp = true;
    public boolean armUp2 = true;
    public boolean screenUp;
    public boolean screenUp2;
    public boolean armDown;
    public boolean armDown2;
    public boolean screenDown;
    public float tiltAngle = 0.5235988f;
    public int tiltDuration = 500;
    public float tiltSpeed = 2.0f;
    public boolean vibrate;
    public boolean sound;

    /**
     * Ignores enabled, unlike hasArmTrigger and hasScreenTrigger, which both require it.
     */
    public final boolean anyTrigger() {
        return armDown || armDown2 ||
               armUp || armUp2 ||
               screenUp || screenUp2 ||
               screenDown;
    }

    public final boolean hasArmTrigger() {
        return enabled && (armDown || armDown2 ||
                           armUp || armUp2);
    }

    public final boolean hasScreenTrigger() {
        return enabled && (screenUp || screenUp2 ||
                           screenDown);
    }

    /**
     * A null line keeps all defaults. Fewer than nine tokens throws
     * ArrayIndexOutOfBoundsException, and a malformed number throws NumberFormatException. Boolean
     * tokens other than "true" (any case) read as false.
     */
    public PrefsState(String name) {
        if (name == null) {
            return;
        }
        String[] split = name.split(" ");
        int index = 0;
        enabled = Boolean.parseBoolean(split[index++]);
        angle = Integer.parseInt(split[index++]);
        // Commas become dots, so a decimal comma such as 2,5 parses as 2.5.
        speed = Float.parseFloat(split[index++].replace(',', '.'));
        delay = Integer.parseInt(split[index++]);
        duration = Integer.parseInt(split[index++]);
        ratio = Float.parseFloat(split[index++].replace(',', '.'));
        scaleA = Float.parseFloat(split[index++].replace(',', '.'));
        scaleB = Float.parseFloat(split[index++].replace(',', '.'));
        scaleC = Float.parseFloat(split[index++].replace(',', '.'));
        // Nine tokens is the shortest form. For example, "true 180 2.0 1000 300 2.5 1.5 1.5 2.0"
        // sets only the first nine fields, and armUp stays true. A longer line must carry at least
        // six more tokens.
        if (9 < split.length) {
            armUp = Boolean.parseBoolean(split[index++]);
            armUp2 = Boolean.parseBoolean(split[index++]);
            screenUp = Boolean.parseBoolean(split[index++]);
            screenUp2 = Boolean.parseBoolean(split[index++]);
            armDown = Boolean.parseBoolean(split[index++]);
            timeout = Integer.parseInt(split[index++]);
        }
        if (index < split.length) {
            armDown2 = Boolean.parseBoolean(split[index++]);
            // If the token after armDown2 is a boolean, two tokens are skipped and startX to
            // startZ keep 0. Otherwise three floats are read.
            if (split[index].equalsIgnoreCase("true") || split[index].equalsIgnoreCase("false")) {
                index += 2;
            } else {
                startX = Float.parseFloat(split[index++].replace(',', '.'));
                startY = Float.parseFloat(split[index++].replace(',', '.'));
                startZ = Float.parseFloat(split[index++].replace(',', '.'));
            }
        }
        if (index < split.length) {
            screenDown = Boolean.parseBoolean(split[index++]);
            // The end group uses the same test: two booleans are skipped, or else endX, endY, endZ
            // and tiltAngle are read.
            if (split[index].equalsIgnoreCase("true") || split[index].equalsIgnoreCase("false")) {
                index += 2;
            } else {
                endX = Float.parseFloat(split[index++].replace(',', '.'));
                endY = Float.parseFloat(split[index++].replace(',', '.'));
                endZ = Float.parseFloat(split[index++].replace(',', '.'));
                tiltAngle = Float.parseFloat(split[index++].replace(',', '.'));
            }
        }
        if (index < split.length) {
            tiltDuration = Integer.parseInt(split[index++]);
        }
        if (index < split.length) {
            tiltSpeed = Float.parseFloat(split[index++].replace(',', '.'));
        }
        if (index < split.length) {
            vibrate = Boolean.parseBoolean(split[index++]);
            // sound is read without advancing index because it is the final token.
            sound = Boolean.parseBoolean(split[index]);
        }
    }

    /**
     * Floats print with a dot, so the constructor reads this output back in full. The groups are 9
     * + 6 + 4 + 5 + 4, for 28 tokens in all.
     */
    @Override
    public final String toString() {
        return enabled + " " +
                angle + " " +
                speed + " " +
                delay + " " +
                duration + " " +
                ratio + " " +
                scaleA + " " +
                scaleB + " " +
                scaleC + " " +
                armUp + " " +
                armUp2 + " " +
                screenUp + " " +
                screenUp2 + " " +
                armDown + " " +
                timeout + " " +
                armDown2 + " " +
                startX + " " +
                startY + " " +
                startZ + " " +
                screenDown + " " +
                endX + " " +
                endY + " " +
                endZ + " " +
                tiltAngle + " " +
                tiltDuration + " " +
                tiltSpeed + " " +
                vibrate + " " +
                sound;
    }

    /**
     * Shallow clone; since all fields are primitives, changes to the copy never reach the
     * original.
     */
    public final PrefsState copy() throws CloneNotSupportedException {
        return (PrefsState) super.clone();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (PrefsState) super.clone();
    }
}
