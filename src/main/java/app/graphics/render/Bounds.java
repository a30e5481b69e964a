/*
 * Extends Size with a float top-left corner, so the rectangle spans left..left+width and
 * top..top+height.
 */
package app.graphics.render;

public final class Bounds extends Size
{
  public float left;
  public float top;

  public Bounds()
  {
  }

  public Bounds(float left, float top, int width, int height) {
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
  }

  public final String toString()
  {
    return left+ ", " + top + ", " + width + ", " + height;
  }
}
