package app.graphics.render;

import app.render.layer.LayerRenderer;
import ru.rallerel.model.element.Outline;
import ru.rallerel.grid.ContourTracer;

public final class Grid
{
  public ContourTracer grid;
  public int[][] pixels;
  public int leftMargin;
  public int minWidth;
  public int rightMargin;
  private int totalSpan;

  public Grid(int sourceW, int sourceH, int scale, int[] sourcePixels, Outline def)
  {
    this.grid = new ContourTracer(sourceW, sourceH);
    this.grid.traceContours(sourcePixels, -7829368, false, true);
    this.leftMargin = LayerRenderer.resolveExtent(def.settings.margin, scale);
    if (def.settings.minWidth != null) {
      this.minWidth = LayerRenderer.resolveExtent(def.settings.minWidth.value, scale);
    }
    if (def.settings.extraMargin != null) {
      this.rightMargin = LayerRenderer.resolveExtent(def.settings.extraMargin.value, scale);
    }
    totalSpan = this.leftMargin + this.rightMargin;
    if (totalSpan < this.minWidth)
      totalSpan = this.minWidth;
    if (totalSpan > 0)
      this.pixels = this.grid.computeDistances(totalSpan);
  }
}
