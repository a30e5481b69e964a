/*
 * Traces contours of the source pixels with a ContourTracer, then reads three widths from the
 * Composite's paint: the border, inner-gradient and outer-gradient thicknesses, each resolved
 * against scale. A width whose gradient is absent stays 0. The distance table is computed only
 * when the span is positive; otherwise pixels stays null.
 */
package app.graphics.render;

import app.render.layer.LayerRenderer;
import ru.rallerel.model.Composite;
import ru.rallerel.grid.ContourTracer;

public final class Grid
{
  public ContourTracer grid;
  public int[][] pixels;
  public int leftMargin;
  public int minWidth;
  public int rightMargin;
  private int totalSpan;

  public Grid(int sourceW, int sourceH, int scale, int[] sourcePixels, Composite def)
  {
    this.grid = new ContourTracer(sourceW, sourceH);
    this.grid.traceContours(sourcePixels, -7829368, false, true);
    this.leftMargin = LayerRenderer.resolveExtent(def.paint.borderThickness, scale);
    if (def.paint.innerGradient != null) {
      this.minWidth = LayerRenderer.resolveExtent(def.paint.innerGradient.thickness, scale);
    }
    if (def.paint.outerGradient != null) {
      this.rightMargin = LayerRenderer.resolveExtent(def.paint.outerGradient.thickness, scale);
    }
    // The span is border plus outer width, raised to the inner width if that is larger; e.g. 3, 2
    // and 8 give 8.
    totalSpan = this.leftMargin + this.rightMargin;
    if (totalSpan < this.minWidth)
      totalSpan = this.minWidth;
    if (totalSpan > 0)
      this.pixels = this.grid.computeDistances(totalSpan);
  }
}
