/*
 * A mutable pair of float coordinates held in public fields.
 */
package app.graphics.render;

public final class FloatPoint
{
  public float x;
  public float y;

  public FloatPoint(float x, float y)
  {
    this.x = x;
    this.y = y;
  }

  public FloatPoint() {
  }
}
