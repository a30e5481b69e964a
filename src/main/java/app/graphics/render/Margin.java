/*
 * Pairs a float thickness, stored as size, with an int colour.
 */
package app.graphics.render;

public final class Margin {
    public float size;
    public int color;

    public Margin(float thickness, int color) {
        this.size = thickness;
        this.color = color;
    }
}
