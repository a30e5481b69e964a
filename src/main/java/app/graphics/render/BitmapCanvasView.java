/*
 * An Android View that shows rendered frames and also acts as the drawing backend. It draws on
 * Canvas and Bitmap objects that arrive as plain Objects, renders model shapes into off-screen
 * bitmaps, and loads and caches images and fonts. Frames arrive through onFrame or showFrame,
 * which store the bitmap and request redraws; onDraw then copies that bitmap to the screen, or
 * paints black when there is none or caching is off. lastInvalidate and drawTime are shared with
 * InvalidateTask, which re-invalidates every 50 ms until a draw follows the latest request.
 * Relative paths resolve against cacheDir, but cache keys leave out the directory, so entries
 * loaded before setCacheDir keep being returned.
 */
package app.graphics.render;

import app.render.layer.FrameListener;
import app.render.layer.LayerRenderer;
import app.render.layer.TileResult;
import app.render.layer.debug.TimingLog;
import app.timer.ui.R;
import app.timestarter.TimeStarterApp;
import ru.rallerel.shell.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Map;

import ru.rallerel.model.Angled;
import ru.rallerel.model.ArcShape;
import ru.rallerel.model.Base;
import ru.rallerel.model.Component2;
import ru.rallerel.model.FontShape;
import ru.rallerel.model.ImageShape;
import ru.rallerel.model.ScaledFrame;
import ru.rallerel.model.ScaledLeaf;
import ru.rallerel.skin.font.FontLoadException;
import ru.rallerel.skin.font.FontFile;

public final class BitmapCanvasView extends View implements FrameListener, Renderer, ImageLoader
{
  /**
   * Maps url plus variant to a loaded TileResult. Only successful loads are stored, so a missing
   * image is looked up again on every request.
   */
  private Map imageCache = new Hashtable();
  /**
   * Maps a font uri to its FontFile, fallback typefaces included, so a font that fails to load is
   * tried and logged only once until clear().
   */
  private Map fontCache = new Hashtable();
  /**
   * When false, onDraw ignores currentBitmap and paints black.
   */
  private boolean cacheEnabled = true;
  private File cacheDir;
  /**
   * Stamped when an animated frame requests a redraw; InvalidateTask compares it with drawTime.
   */
  long lastInvalidate;
  private Bitmap currentBitmap;
  Runnable invalidateTask = new InvalidateTask(this);
  /**
   * Time of the latest onDraw. Once it is later than lastInvalidate, the repeating invalidate
   * stops.
   */
  long drawTime;
  /**
   * Timestamp of the shown frame, handed to TimingLog when that frame is drawn.
   */
  private long frameTime;

  static {
    // Built once at class load; the instance is not kept.
    new Logger(true, "TimeStarterLog");
  }

  public BitmapCanvasView(Context context) {
    super(context);
  }

  protected final void onDraw(Canvas canvas)
  {
    TimingLog.markRedrawEnd(this.frameTime);
    this.drawTime = System.currentTimeMillis();
    if ((this.currentBitmap != null) && (this.cacheEnabled))
    {
      canvas.drawBitmap(this.currentBitmap, 0.0F, 0.0F, null);
      return;
    }

    Paint barPaint = new Paint();
    barPaint.setColor(Color.BLACK);
    barPaint.setStyle(Paint.Style.FILL);
    // Fills the whole canvas with opaque black.
    canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), barPaint);
  }

  public final void setCacheEnabled(boolean enabled)
  {
    this.cacheEnabled = enabled;
  }

  public final void clear()
  {
    // Emptying both caches makes the next loadImage and loadFont calls read again from disk or
    // resources.
    this.imageCache.clear();
    this.fontCache.clear();
  }

  private FontFile loadFont(String uri) {
    if (uri == null) {
      // A null uri yields the default typeface and is not cached.
      return new FontFile(Typeface.DEFAULT, Typeface.DEFAULT.toString());
    }
    FontFile font = (FontFile)this.fontCache.get(uri);
    if (font != null) {
      return font;
    }
    Log.i("FontLoader", "Loading from " + uri);
    File f;
    // A relative uri resolves under cacheDir; with no cacheDir, File resolves it against the
    // current directory.
    if (this.cacheDir != null) {
      f = new File(this.cacheDir, uri);
    } else {
      f = new File(uri);
    }
    if (f.exists())
      try {
        font = new FontFile(f);
      } catch (FontLoadException ex) {
        Log.e("FontLoader", "Font load problem - " + ex);
      }
    else {
      Log.e("FontLoader", "Font file doesn't exist - " + f);
    }
    // A missing file and a FontLoadException both end here, and the uri is then passed to
    // Typeface.create as a family name.
    if (font == null) {
      font = new FontFile(Typeface.create(uri, Typeface.NORMAL), uri);
    }
    // The fallback is cached too, so the file is not checked again until clear().
    this.fontCache.put(uri, font);
    return font;
  }

  public final TileResult loadImage(String url, int variant)
  {
    if (url == null) {
      return null;
    }
    // Example: url "a.png" with variant 3 gives the key "a.png3".
    String key = url + variant;
    try {
      TileResult tile = (TileResult)this.imageCache.get(key);
      if (tile != null) {
        return tile;
      }
      Bitmap bitmap = null;
      if (url.startsWith("resources://")) {
        int len = url.indexOf('.');
        if (len > 0) {
          url = url.substring(0, len);
        }
        String resName = url.substring(12);
        int resId = 0;
        try {
          // The resource id is read by reflection from the R.raw field of that name. An unknown
          // name becomes a RuntimeException, which the outer catch logs before the method returns
          // null.
          Field resId2 = R.raw.class.getField(resName);
          resId = resId2.getInt(null);
        } catch (Exception ex) {
          throw new RuntimeException(ex);
        }
        InputStream stream = TimeStarterApp.instance.getResources().openRawResource(resId);
        bitmap = BitmapFactory.decodeStream(stream);
        // A decoded bitmap may be immutable, so the mutable ARGB_8888 copy is what gets cached;
        // Canvas can only be built over a mutable bitmap.
        if ((bitmap != null) && (!bitmap.isMutable())) {
          bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // A failure to close is ignored because the bitmap has already been decoded.
        try {
          stream.close();
        } catch (IOException ioex) {
        }
      } else {
        File f;
        if (this.cacheDir != null) {
          f = new File(this.cacheDir, url);
        } else {
          f = new File(url);
        }
        // decodeFile returns null for a missing or undecodable file, which leads to the uncached
        // null return below.
        bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        if ((bitmap != null) && (!bitmap.isMutable())) {
          bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
      }
      if (bitmap != null) {
        // The TileResult records the bitmap's own pixel size, and drawShape compares it with the
        // target box to decide whether to scale.
        tile = new TileResult(bitmap, new Size(bitmap.getWidth(), bitmap.getHeight()));
        this.imageCache.put(key, tile);
        return tile;
      }
      return null;
    } catch (Exception ex) {
      // Every failure, the reflection error above included, is logged and reported as null.
      TimingLog.logError("Image read", ex);
    }return null;
  }

  public final void setCacheDir(File file)
  {
    this.cacheDir = file;
  }

  public final void scheduleTask(int frameDisplayTime, Runnable animationRunnable)
  {
  }

  /**
   * The frame is stored even when not animated, but then no redraw is requested here, so it
   * appears only at the view's next redraw.
   */
  public final void showFrame(Bitmap image, boolean isAnimated, long frameTime) {
    this.currentBitmap = image;
    this.frameTime = frameTime;
    if (!isAnimated)
    {
      return;
    }
    // lastInvalidate is stamped before posting, so InvalidateTask keeps retrying until an onDraw
    // runs after this moment. postInvalidate may be called from any thread.
    this.lastInvalidate = System.currentTimeMillis();
    postInvalidate();
    postDelayed(this.invalidateTask, 50L);
  }

  public final Size getImageSize(Object image) {
    return new Size(((Bitmap)image).getWidth(), ((Bitmap)image).getHeight());
  }

  public final boolean isPaintable(Object image) {
    return false;
  }

  /**
   * Passes true as isAnimated whatever the flag says, so every frame from the listener triggers a
   * redraw.
   */
  public final void onFrame(Object image, boolean isAnimate, long frameTime) {
    showFrame((Bitmap)image, true, frameTime);
  }

  public final void drawImage2(Object canvas, Object image, float imageX1, float imageY1) {
    // A null canvas makes this a no-op.
    if (canvas == null) {
      return;
    }
    ((Canvas)canvas).drawBitmap((Bitmap)image, imageX1, imageY1, null);
  }

  public final void drawRotatedImage(Object canvas, Object image, float centerX, float centerY, float angle, float bounds_x,
                                     float bounds_y, boolean antialiasing)
  {
    Bitmap bi = (Bitmap)image;
    if (bi == null) {
      TimingLog.logError("Null image to rotate", null);
      return;
    }

    Canvas c = (Canvas)canvas;
    if (c == null) {
      TimingLog.logError("Null graphics to rotate", null);
      return;
    }
    // angle is in radians and angR in degrees; e.g. PI/2 gives 90.
    double angR = angle*180/Math.PI;
    Matrix m = new Matrix();
    // The image's top-left moves to (centerX, centerY) and is then rotated about (bounds_x,
    // bounds_y) in canvas coordinates. Android rotates clockwise for positive degrees, so the
    // negated value turns a positive angle counter-clockwise on screen.
    m.setTranslate(centerX, centerY);
    m.postRotate((float) (-angR), bounds_x, bounds_y);
    Paint p = new Paint();
    // Bilinear filtering smooths the resampled edges.
    p.setFilterBitmap(true);
    c.drawBitmap(bi, m, p);
  }

  public final void fillRect(Object canvas, int fillColor, Bounds bounds) {
    if (bounds == null) {
      TimingLog.logError("Null bounds to fill", null);
      return;
    }

    Canvas c = (Canvas)canvas;
    if (c == null) {
      TimingLog.logError("Null graphics to fill", null);
      return;
    }

    Paint p = new Paint();
    p.setColor(fillColor);
    p.setStyle(Paint.Style.FILL);
    // The right and bottom edges are left+width and top+height; e.g. Bounds(10, 5, 20, 8) fills x
    // 10..30 by y 5..13.
    c.drawRect(new RectF(bounds.left, bounds.top, bounds.left + bounds.width, bounds.top + bounds.height), p);
  }

  public final Object scaleImage(Object image, int width, int height) {
    // The final true requests filtered (smoothed) scaling.
    return Bitmap.createScaledBitmap((Bitmap)image, width, height, true);
  }

  public final Object wrapCanvas(Object i) {
    // Throws for an immutable bitmap, because Canvas requires a mutable one.
    return new Canvas((Bitmap)i);
  }

  /**
   * Renders one model shape into a w-by-h off-screen bitmap, then draws it on canvas at (x, y),
   * turned about its centre when the shape has a rotation. Text sizes its bitmap from the measured
   * glyph bounds and places itself within the outer box (ox, oy, ow, oh). A shape of any other
   * type yields a transparent bitmap. Every exception is caught and logged under pointId, which
   * names the last step reached.
   */
  public final void drawShape(float x, float y, int w, int h, float ox, float oy, int ow, int oh, Base shape, Object canvas, boolean antiAlias, boolean forceNoTextAntialiasing) {
    int lineDiff = h;
    // Nothing is drawn for a zero or negative box, which createBitmap would reject.
    if ((w <= 0) || (lineDiff <= 0))
      return;
    Bitmap image = null;
    Canvas g = null;
    String pointId = "unknown";
    try {
      // Text builds its own bitmap later, because its size comes from measuring the string.
      if (!(shape instanceof FontShape))
      {
        pointId = "p1";
        image = Bitmap.createBitmap(w, lineDiff, Bitmap.Config.ARGB_8888);
        g = new Canvas(image);
      }

      pointId = "p2";
      // Shapes other than images are drawn with this gray paint, and text takes it as its colour.
      Paint p = new Paint();
      p.setColor(Color.GRAY);
      p.setStyle(Paint.Style.FILL);
      p.setAntiAlias(antiAlias);

      pointId = "p3";
      if ((shape instanceof ScaledLeaf)) {
        // The corner radius is resolved against the width.
        float arc = LayerRenderer.resolveLength(((ScaledLeaf)shape).cornerRadius, w);
        if (arc > 0.0F) {
          pointId = "p4";
          // Four quarter-circle wedges fill the corners and three rectangles fill the rest.
          // Example w=100, h=40, arc=10: the wedges sit in 20x20 squares at the corners, the
          // middle band covers y 10..30, and the top and bottom strips cover x 10..90.
          g.drawArc(new RectF(0.0F, 0.0F, arc + arc, arc + arc), 180.0F, 90.0F, true, p);
          g.drawArc(new RectF(w - arc - arc, 0.0F, w, arc + arc), 270.0F, 90.0F, true, p);
          g.drawArc(new RectF(w - arc - arc, lineDiff - arc - arc, w, lineDiff), 0.0F, 90.0F, true, p);
          g.drawArc(new RectF(0.0F, lineDiff - arc - arc, arc + arc, lineDiff), 90.0F, 90.0F, true, p);
          g.drawRect(new RectF(0.0F, arc, w, lineDiff - arc), p);
          g.drawRect(new RectF(arc, 0.0F, w - arc, arc), p);
          g.drawRect(new RectF(arc, lineDiff - arc, w - arc, lineDiff), p);
        } else {
          g.drawRect(new RectF(0.0F, 0.0F, w, lineDiff), p);
        }
      } else if ((shape instanceof ArcShape)) {
        pointId = "p5";
        // Angles are in degrees and the sweep is stop minus start; e.g. 30 and 120 draw 90 degrees
        // clockwise from 30. With useCenter true and stroke style, the outline includes both radii
        // back to the centre.
        int selecteStart = LayerRenderer.resolveExtent(((ArcShape)shape).startAngle, 1);
        int selecteEnd = LayerRenderer.resolveExtent(((ArcShape)shape).stopAngle, 1);
        float strokeWidth = LayerRenderer.resolveLength(((ArcShape)shape).thickness, w);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        g.drawArc(new RectF(0.0F, 0.0F, w, lineDiff), selecteStart, selecteEnd - selecteStart, true, p);
      } else if ((shape instanceof Angled)) {
        pointId = "p6";
        // Both angles are negated so the wedge turns counter-clockwise on screen; start 0 and stop
        // 90 give start 0 with sweep -90.
        int selecteStart = -LayerRenderer.resolveExtent(((Angled)shape).startAngle, 1);
        int selecteEnd = -LayerRenderer.resolveExtent(((Angled)shape).stopAngle, 1);
        g.drawArc(new RectF(0.0F, 0.0F, w, lineDiff), selecteStart, selecteEnd - selecteStart, true, p);
      } else if ((shape instanceof Component2))
      {
        // An ellipse inscribed in the full box.
        g.drawOval(new RectF(0.0F, 0.0F, w, lineDiff), p);
      } else if ((shape instanceof ScaledFrame)) {
        pointId = "p7";
        // peak moves the apex right of centre; e.g. w=100 and peak=10 put it at x=60. w/2 is
        // integer division.
        int peak = LayerRenderer.resolveExtent(((ScaledFrame)shape).topOffset, w);
        float arc;
        float arc2;
        double x1a;
        float x1;
        float y1;
        float x2;
        float y2;
        // With no corner radius the shape is a plain triangle, with the apex at the top and both
        // base corners at the bottom.
        if ((arc = LayerRenderer.resolveExtent(((ScaledFrame)shape).cornerRadius, w)) == 0.0F) {
          pointId = "p8";
          Path path = new Path();
          path.moveTo(w / 2 + peak, 0.0F);
          path.lineTo(w, lineDiff);
          path.lineTo(0.0F, lineDiff);
          path.close();
          g.drawPath(path, p);
        } else {
          // rounded corners: each corner is cut back along its two edges and joined by a quadratic curve
          pointId = "p9";
          Path path = new Path();
          float selectedX = w / 2 + peak;
          // angleStart and angleEnd are the angles of the left and right edges measured from the
          // vertical through the apex. angleEnd is negative when the apex lies left of the right
          // corner.
          double angleStart = Math.atan(selectedX / lineDiff);
          double angleEnd = Math.atan((selectedX - w) / lineDiff);
          double angleDiffHalf = (angleStart - angleEnd) / 2.0D;
          // A circle of radius arc fitted into the apex has its centre linhaMx from the apex along
          // the bisector and touches each edge lw from the apex. (x1, y1) is where it touches the
          // right edge and (x2, y2) the left.
          double linhaMx = arc / Math.sin(angleDiffHalf);
          double lw = linhaMx * Math.cos(angleDiffHalf);
          x1 = (float) (selectedX - lw * Math.sin(angleEnd));
          y1 = (float) (lw * Math.cos(angleEnd));
          x2 = (float) (selectedX - lw * Math.sin(angleStart));
          y2 = (float) (lw * Math.cos(angleStart));
          // The control point lies on the bisector, linhaMx - arc from the apex, and the curve
          // runs from the left touch point to the right one.
          arc2 = (float) (selectedX - (linhaMx - arc) * Math.sin((angleEnd + angleStart) / 2.0D));
          float arc2y = (float) ((linhaMx - arc) * Math.cos((angleEnd + angleStart) / 2.0D));
          path.moveTo(x2, y2);
          path.quadTo(arc2, arc2y, x1, y1);
          // At the bottom-right corner the interior angle is PI/2 + angleEnd, so angA2 is half of
          // it and w1 is the distance from the corner to each touch point. The line runs down the
          // right edge to its touch point, and the curve ends on the base at w - w1.
          double angA2 = (angleEnd + 1.5707963267948966D) / 2.0D;
          double mx = arc / Math.sin(angA2);
          double w1 = mx * Math.cos(angA2);
          x1 = (float) (w - w1);
          arc2 = (float) (w - (mx - arc) * Math.cos(angA2));
          float h1 = (float) (lineDiff - (mx - arc) * Math.sin(angA2));
          path.lineTo((float) (w + w1 * Math.cos(1.5707963267948966D - angleEnd)), (float) (lineDiff - w1 * Math.sin(1.5707963267948966D - angleEnd)));

          path.quadTo(arc2, h1, x1, lineDiff);
          // The bottom-left corner mirrors this with interior angle PI/2 - angleStart. The line
          // runs along the base to (wa, h), the curve ends on the left edge wa from the corner,
          // and close() joins back to the start point on the left edge.
          x1a = (1.5707963267948966D - angleStart) / 2.0D;
          double linMx = arc / Math.sin(x1a);
          double wa = linMx * Math.cos(x1a);
          x1 = (float) wa;
          arc2 = (float) ((linMx - arc) * Math.cos(x1a));
          float h1a = (float) (lineDiff - (linMx - arc) * Math.sin(x1a));
          x2 = (float) (wa * Math.cos(1.5707963267948966D - angleStart));
          y2 = (float) (lineDiff - wa * Math.sin(1.5707963267948966D - angleStart));
          path.lineTo(x1, lineDiff);
          path.quadTo(arc2, h1a, x2, y2);

          path.close();
          g.drawPath(path, p);
        }
      } else if ((shape instanceof FontShape))
      {
        pointId = "p10";
        FontShape text = (FontShape)shape;
        // Missing, empty or whitespace-only text draws nothing.
        if ((text.name == null) || (text.name.text == null) || ("".equals(text.name.text.trim())) || (lineDiff <= 0)) {
          return;
        }
        Typeface font = Typeface.DEFAULT;
        if (text.fontName != null) {
          FontFile f = loadFont(text.fontName.text);
          if (f == null)
            font = Typeface.create(text.fontName.text, Typeface.NORMAL);
          else {
            font = f.typeface;
          }
        }

        // The bold and italic bits are combined, so both give BOLD|ITALIC; with neither, the
        // family typeface is used as it is.
        int style = Typeface.NORMAL;
        if ((text.fontBold != null) && (text.fontBold.enabled2)) {
          style |= Typeface.BOLD;
        }
        if ((text.fontItalic != null) && (text.fontItalic.enabled2)) {
          style |= Typeface.ITALIC;
        }
        p.setTextAlign(Paint.Align.LEFT);
        p.setAntiAlias(!forceNoTextAntialiasing);
        if (style != 0) p.setTypeface(Typeface.create(font, style)); else
          p.setTypeface(font);
        if (text.fontUnderlined != null) {
          p.setUnderlineText(text.fontUnderlined.enabled2);
        }
        // The box height becomes the text size in pixels.
        p.setTextSize(lineDiff);
        Rect textR = new Rect();
        // Tight glyph bounds relative to the baseline; top is negative for glyph parts above it.
        p.getTextBounds(text.name.text, 0, text.name.text.length(), textR);

        // w and h now hold the measured glyph size in place of the box size. Example: bounds with
        // left 2, right 52, top -30 and bottom 8 give a 50x38 bitmap, and drawing at (-2, 30) puts
        // the glyph's top-left at the bitmap origin.
        w = textR.right - textR.left;
        lineDiff = textR.bottom - textR.top;
        // The text centre is resolved against the outer box and offset by its origin. x moves left
        // by half the text width; y moves up by half the height and down by textR.bottom.
        x = LayerRenderer.resolveExtent(text.center.first, ow) + ox - w / 2;
        y = LayerRenderer.resolveExtent(text.center.second, oh) + oy - lineDiff / 2 + textR.bottom;
        // Empty glyph bounds give zero width here, which createBitmap rejects, and the catch logs
        // it under p10.
        image = Bitmap.createBitmap(w, lineDiff, Bitmap.Config.ARGB_8888);
        Canvas gs = new Canvas(image);
        gs.drawText(text.name.text, -textR.left, -textR.top, p);
      } else if ((shape instanceof ImageShape))
      {
        pointId = "p11";
        ImageShape picture = (ImageShape)shape;
        if ((picture.imagePath != null) && (picture.imagePath.text != null)) {
          String alignString = picture.imagePath.text;
          if (!alignString.trim().equals(""))
          {
            // Always loads variant 0; if the load fails the bitmap stays transparent.
            TileResult alignRes = loadImage(picture.imagePath.text, 0);
            if (alignRes != null) {
              Bitmap tileImage = (Bitmap)alignRes.image;
              // LayerRenderer.scaleToFit is called only on a size mismatch.
              if ((w != alignRes.task.width) || (lineDiff != alignRes.task.height)) {
                tileImage = (Bitmap)LayerRenderer.scaleToFit(w, lineDiff, (Bitmap)alignRes.image, this);
              }
              // The image is centred using integer division; e.g. an 80x40 image in a 100x40 box
              // lands at (10, 0).
              g.drawBitmap(tileImage, (w - tileImage.getWidth()) / 2, (lineDiff - tileImage.getHeight()) / 2, null);
            }
          }
        }
      }
      // The rotation is resolved against 1 and used directly as degrees, negated so positive
      // values turn counter-clockwise on screen.
      float angle = LayerRenderer.resolveLength(shape.rotation, 1);
      if (angle != 0.0F) {
        pointId = "p12";
        Matrix m = new Matrix();
        // The bitmap is rotated about its own centre first and then moved, so its unrotated
        // top-left would sit at (x, y).
        m.setRotate(-angle, w / 2, lineDiff / 2);
        m.postTranslate(x, y);
        Paint smoothPaint1 = new Paint();
        smoothPaint1.setFilterBitmap(true);
        smoothPaint1.setAntiAlias(antiAlias);
        ((Canvas)canvas).drawBitmap(image, m, smoothPaint1);
      } else {
        ((Canvas)canvas).drawBitmap(image, x, y, null);
      }
    }
    catch (Exception e)
    {
      // pointId shows which step failed, e.g. p10 for text, and the shape is then skipped.
      TimingLog.logError(pointId, e);
      return;
    }
  }

  // the region always starts at the origin of the bitmap
  public final void writePixels(Object image, int[] pixels, int x, int y, int width, int height) {
    // The row stride equals width, so pixels holds width*height values packed row after row. A
    // null bitmap makes this a no-op.
    Bitmap bitmap = (Bitmap)image;
    if (bitmap != null)
      bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
  }

  // the region always starts at the origin of the bitmap
  public final void readPixels(Object image, int[] pixels, int x, int y, int width, int height)
  {
    // Packed like writePixels: width ints per row, width*height in all.
    Bitmap bitmap = (Bitmap)image;
    if (bitmap != null)
      bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
  }

  public final Object createBuffer(Size size) {
    // A mutable ARGB_8888 bitmap, so wrapCanvas can draw into it.
    return Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
  }
}
