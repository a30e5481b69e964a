/*
 * Repaints the view every 50 ms until onDraw records a draw time later than the last invalidate
 * request.
 */
package app.graphics.render;

final class InvalidateTask
  implements Runnable
{
  InvalidateTask(BitmapCanvasView view)
  {
    this.view = view;
  }

  public final void run()
  {
    if (view.drawTime <= view.lastInvalidate)
    {
      view.invalidate();
      view.postDelayed(view.invalidateTask, 50L);
    }
  }

  private BitmapCanvasView view;
}
