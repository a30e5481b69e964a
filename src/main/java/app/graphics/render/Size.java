/*
 * A mutable integer width and height. copy and clone both return a shallow field copy made through
 * Object.clone.
 */
package app.graphics.render;

public class Size implements Cloneable {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public String toString() {
        // Example: width 640 and height 480 print as "640:480".
        return width + ":" + height;
    }

    public final Size copy() {
        try {
            return (Size) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Unexpected cloning behaviour", ex);
        }
    }

    public Object clone() {
        return copy();
    }
}
