/*
 * Renders one map layer into pixel buffers through a Renderer. The layer type selects the work:
 * figure layers combine shapes with boolean operations, track layers place repeated symbols along
 * a path, and image layers are loaded, cropped, tinted and optionally stretched to the map edges.
 * The two int arrays pixels and backPixels are map-sized scratch buffers that renderLayer sizes.
 * drawOperations, saveBuffer, drawLayerWithEffects and compositeLayer all read and overwrite them
 * in turn, so each step re-reads what it needs from a canvas instead of relying on their earlier
 * contents. The pixel value -7829368 is a marker that the combine, fill, mask and gradient steps
 * treat differently from ordinary colours.
 */
package app.render.layer;

import app.graphics.render.Bounds;
import app.graphics.render.FloatPoint;
import app.graphics.render.Grid;
import app.graphics.render.ImageLoader;
import app.graphics.render.Margin;
import app.graphics.render.Renderer;
import app.graphics.render.Size;
import app.export.Equality;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import ru.rallerel.grid.IntPoint;
import ru.rallerel.model.Base;
import ru.rallerel.model.Component2;
import ru.rallerel.model.Composite;
import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.FigureLayer;
import ru.rallerel.model.FigureOperation;
import ru.rallerel.model.Gradient;
import ru.rallerel.model.ImageLayer;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.model.Labeled;
import ru.rallerel.model.OperationType;
import ru.rallerel.model.Transform;
import ru.rallerel.model.TrackLayer;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.ValueUnit;

public final class LayerRenderer {

  /**
   * Every buffer creation, draw and pixel transfer in the instance methods goes through this
   * Renderer.
   */
  private Renderer canvas;
  private ImageLoader cache;
  /**
   * Scratch array of mapSize.width * mapSize.height entries, null until the first renderLayer
   * call, so the private drawing methods depend on renderLayer having sized it first.
   */
  private int[] pixels;
  /**
   * Second scratch array of the same length; after saveBuffer it is a copy of pixels, and
   * drawOperations uses it for the shape being combined.
   */
  private int[] backPixels;

  public LayerRenderer(Renderer canvas, ImageLoader cache)
  {
    this.canvas = canvas;
    this.cache = cache;
  }

  /**
   * Returns the TileResult of an image layer. For figure and track layers it returns null: they
   * draw straight onto canvasRef, with shadows going to maskRef.
   */
  public final TileResult renderLayer(Size mapSize, Bounds layoutRect, DataSourceHolder layer, float aspectRatio, Object canvasRef, Object maskRef)
  {
    // The arrays are reallocated only when the map's pixel count changes, so repeated calls at one
    // size reuse them; every pixel transfer below assumes they hold exactly this many entries.
    int pixelCount = mapSize.width * mapSize.height;
    if (pixels == null || pixels.length != pixelCount) {
      pixels = new int[pixelCount];
    }
    if (backPixels == null || backPixels.length != pixelCount) {
      backPixels = new int[pixelCount];
    }

    // layerRect is the layer's own box inside layoutRect, derived from the layer's size fractions
    // and the aspect ratio by computeRect.
    Bounds layerRect = computeRect(layer, layoutRect, aspectRatio);
    TileResult result = null;
    if (layer instanceof FigureLayer) {
      FigureLayer dataSource = (FigureLayer) layer;
      // A missing antialiasing or font-antialiasing switch counts as off.
      boolean antiAlias = dataSource.figure.paint.antialiasing != null && dataSource.figure.paint.antialiasing.enabled2;
      boolean forceNoTextAntialiasing = dataSource.figure.paint.disableFontAntialiasing != null && dataSource.figure.paint.disableFontAntialiasing.enabled2;
      Object layerCanvas = canvas.createBuffer(mapSize);
      // For a figure layer the colour overlay goes into canvasRef before the figure, so the figure
      // is drawn on top of it.
      drawOverlay(canvasRef, layer, layerRect, canvas);
      drawOperations(layerRect, layerCanvas, antiAlias, forceNoTextAntialiasing, dataSource.figure.figureOperations);
      // Copying the drawn shape into both scratch arrays gives drawLayerWithEffects its starting
      // point, where pixels and backPixels are equal.
      saveBuffer(layerCanvas);
      Grid grid_ = new Grid(mapSize.width, mapSize.height, layerRect.width, pixels, dataSource.figure);
      drawLayerWithEffects(mapSize, layer, layerRect, antiAlias, forceNoTextAntialiasing, layerCanvas, dataSource.figure, grid_, true, true, canvasRef, maskRef);
    }
    else if (layer instanceof TrackLayer) {
      TrackLayer dataSource = (TrackLayer) layer;
      boolean antiAlias = dataSource.form.paint.antialiasing != null && dataSource.form.paint.antialiasing.enabled2;
      boolean forceNoTextAntialiasing = dataSource.form.paint.disableFontAntialiasing != null && dataSource.form.paint.disableFontAntialiasing.enabled2;
      List<Margin> angles = new ArrayList<Margin>();
      List<FloatPoint> points = new ArrayList<FloatPoint>();
      // a single added point shape gives the track directly, anything else is traced from the drawn contours
      boolean spanPlacement = true;
      // Only a single Addition whose figure's class is exactly Component2 (equals, so a subclass
      // does not count) gets track points computed geometrically by collectAngles. A single
      // Addition of any other figure, or several operations, falls back to tracing contours.
      if (dataSource.form.figureOperations.size() == 1 && dataSource.form.figureOperations.get(0).operation == OperationType.Addition) {
        FigureOperation figure_ = dataSource.form.figureOperations.get(0);
        spanPlacement = false;
        if (figure_.figure.getClass().equals(Component2.class)) {
          collectAngles(dataSource, layerRect, angles, points, figure_);
        }
        else {
          spanPlacement = true;
        }
      }
      Object layerCanvas = canvas.createBuffer(mapSize);
      drawOperations(layerRect, layerCanvas, antiAlias, forceNoTextAntialiasing, dataSource.form.figureOperations);
      saveBuffer(layerCanvas);
      // Unlike the figure branch, this grid is built with the map width rather than the layer
      // width.
      Grid grid_ = new Grid(mapSize.width, mapSize.height, mapSize.width, pixels, dataSource.form);
      Object cacheBuffer = canvas.wrapCanvas(layerCanvas);
      // applyOperations is false, so the mask is not applied yet; it is applied further down after
      // the symbols are placed, so the mask also cuts the symbols. Effects are drawn into
      // cacheBuffer, a wrapper of the layer's own canvas, not into canvasRef.
      drawLayerWithEffects(mapSize, dataSource, layerRect, antiAlias, forceNoTextAntialiasing, layerCanvas, dataSource.form, grid_, true, false, cacheBuffer, maskRef);
      // With elementNumber 0 the branch ends here and the layer canvas is not drawn onto
      // canvasRef.
      if (dataSource.elementNumber.value == 0) {
      }
      else if (spanPlacement && grid_.grid.contours.size() == 0) {
        // Contour placement with no contours only reports to stderr and skips both symbol
        // placement and the final draw onto canvasRef.
        System.err.println("No contours found - no pattern figure can be drawn");
      }
      else {
        if (spanPlacement) {
          for (int i = 0; i < grid_.grid.contours.size(); i++) {
            // Only contours with more than 20 points contribute, and all qualifying contours are
            // merged into one point list.
            if (grid_.grid.contours.get(i).size() > 20) {
              List<IntPoint> segment_ = grid_.grid.contours.get(i);
              for (int j = 0; j < segment_.size(); j++) {
                IntPoint point_ = segment_.get(j);
                points.add(new FloatPoint(point_.x, point_.y));
              }
            }
          }
          // The contour points are thinned and turned into angles around trackCenter, which is
          // resolved against the layer size and offset by the layer's top-left corner.
          angles = thinAngles(points,
              (int) (layerRect.left + resolvePixels(dataSource.trackCenter.first, layerRect.width)),
              (int) (layerRect.top + resolvePixels(dataSource.trackCenter.second, layerRect.height)));
        }
        if (angles == null || angles.size() == 0) {
          System.err.println("drawTrackLayer, no angle position");
        }
        else {
          // The last argument is negated: geometric Component2 points go to drawLinearSymbols, and
          // traced contour points go to drawRadialSymbols.
          placeSymbolsOnTrack(dataSource, layerRect, mapSize, cacheBuffer, points, angles, !spanPlacement);
        }
        // compositeLayer overwrites both scratch arrays and leaves the masked layer in pixels,
        // which is then written back to the layer canvas.
        if (dataSource.mask.size() > 0) {
          compositeLayer(mapSize, dataSource, layerRect, antiAlias, forceNoTextAntialiasing, layerCanvas, pixels);
          canvas.writePixels(layerCanvas, pixels, 0, 0, mapSize.width, mapSize.height);
        }
        if (dataSource.pattern.paint.antialiasing != null) {
          boolean symbolAntiAlias = dataSource.pattern.paint.antialiasing.enabled2;
        }
        // The overlay goes into canvasRef after the symbols but before the layer canvas is drawn
        // over it.
        drawOverlay(canvasRef, dataSource, layerRect, canvas);
        canvas.drawImage2(canvasRef, layerCanvas, 0.0F, 0.0F);
      }
    }
    else if (layer instanceof ImageLayer) {
      ImageLayer dataSource = (ImageLayer) layer;
      // A null or blank image path draws nothing and leaves result null.
      if (dataSource.imagePath.text != null && !dataSource.imagePath.text.trim().equals("")) {
        result = renderLabel(0, 0, dataSource, layerRect, mapSize, canvasRef, maskRef);
      }
    }
    return result;
  }

  /**
   * True when the layer has a shadow with a non-zero colour and a positive shift. The shift is
   * resolved against a scale of 1, so a percent shift is compared by its raw number.
   */
  private static boolean hasGlow(ImageLayer symbol)
  {
    boolean glow = symbol.shadow != null && resolveInteger(symbol.shadow.color) != 0
        && resolveLength(symbol.shadow.shift, 1) > 0.0F;
    return glow;
  }

  /**
   * Loads the image, fits it into the layout, crops it to its visible pixels and optionally builds
   * a tinted glow bitmap. It then either returns the prepared TileResult or, when borders are
   * extended, draws the stretched image onto canvasRef.
   */
  private TileResult renderLabel(int padding, int borderWidth, ImageLayer layer, Bounds layout, Size mapSize, Object canvasRef, Object maskRef)
  {
    // The loader may return null, and then nothing is drawn.
    TileResult result = cache.loadImage(layer.imagePath.text, 0);
    if (result == null) {
      return null;
    }
    // A result that already carries state is returned unchanged, without rescaling, cropping or
    // drawing anything.
    if (result.state != null) {
      return result;
    }

    Object cacheBuffer = result.image;
    int[] buffer_ = null;
    // If the loaded size differs from the layout, the image is scaled to fit inside it with its
    // aspect ratio kept, and task takes the new size.
    if (result.task.width != layout.width || result.task.height != layout.height) {
      result.image = cacheBuffer = scaleToFit(layout.width, layout.height, cacheBuffer, canvas);
      result.task = canvas.getImageSize(cacheBuffer);
    }
    if (result.state == null) {
      buffer_ = new int[result.task.width * result.task.height];
      canvas.readPixels(cacheBuffer, buffer_, 0, 0, result.task.width, result.task.height);
      // state becomes the bounding box of the non-zero pixels of the image.
      result.state = findBounds(buffer_, result.task);
      // crop the image to its visible part
      if (result.state.width != result.task.width || result.state.height != result.task.height) {
        Object sourceBuffer_ = cacheBuffer;
        result.image = cacheBuffer = canvas.createBuffer(result.state);
        Object croppedCanvas_ = canvas.wrapCanvas(cacheBuffer);
        canvas.drawImage2(croppedCanvas_, sourceBuffer_, -result.state.left, -result.state.top);
        if (result.bitmap == null && hasGlow(layer)) {
          canvas.readPixels(cacheBuffer, buffer_, 0, 0, result.state.width, result.state.height);
        }
      }
      // This turns state.left/top from a crop offset into a position inside the layout: the full
      // image is centred and the crop offset added. Example: a 100x80 layout and a 100x50 image
      // whose visible part starts at (10, 5) give left = 0 + 10 = 10 and top = 15 + 5 = 20.
      result.state.left = (layout.width - result.task.width) / 2 + result.state.left;
      result.state.top = (layout.height - result.task.height) / 2 + result.state.top;
    }

    // The glow bitmap is built once. Every non-zero pixel of the image takes the shadow colour,
    // with alpha scaled by the pixel's own alpha. bitmap stays null when the shadow colour or
    // shift is missing or not positive.
    if (result.bitmap == null && hasGlow(layer)) {
      Bounds stateBounds_ = result.state;
      Object maskBuffer = null;
      int[] glowPixels_ = buffer_;
      Bounds glowBounds_ = stateBounds_;
      ImageLayer glowLayer_ = layer;
      if (glowLayer_.shadow == null || glowLayer_.shadow.color == null || glowLayer_.shadow.color.value == 0
          || glowLayer_.shadow.shift == null || glowLayer_.shadow.shift.number <= 0.0F) {
      }
      else {
        maskBuffer = canvas.createBuffer(glowBounds_);
        for (int j = 0; j < glowPixels_.length; j++) {
          if (glowPixels_[j] != 0) {
            glowPixels_[j] = blendColor(glowPixels_[j], glowLayer_.shadow.color.value, false);
          }
        }
        canvas.writePixels(maskBuffer, glowPixels_, 0, 0, glowBounds_.width, glowBounds_.height);
      }
      result.bitmap = maskBuffer;
    }
    // left/top place the image in map coordinates. right/bottom are the uncovered margins up to
    // the map's right and bottom edges, and are negative when the image overhangs. Example: map
    // width 100 with the image at left 20 and width 60 gives right = 100 - 80 = 20.
    float left = 0.0F + layout.left + result.state.left;
    float right = mapSize.width - (left + result.state.width);
    float top = 0.0F + layout.top + result.state.top;
    float bottom = mapSize.height - (top + result.state.height);
    // Without extendBorders, or when the image already covers the whole map, nothing is drawn to
    // canvasRef. The overlay is filled into the glow bitmap when the colour goes below, or into
    // the image itself when it goes above, and the prepared result is returned.
    if (!isEnabled(layer.extendBorders) || left <= 0.0F && right <= 0.0F && top <= 0.0F && bottom <= 0.0F) {
      Object source_ = canvas.wrapCanvas(cacheBuffer);
      Object bitmapWrapped_ = null;
      if (result.bitmap != null) {
        bitmapWrapped_ = canvas.wrapCanvas(result.bitmap);
      }
      if (!isEnabled(layer.isColorAbove) && bitmapWrapped_ != null) {
        drawOverlay(bitmapWrapped_, layer, layout, canvas);
      }
      if (isEnabled(layer.isColorAbove)) {
        drawOverlay(source_, layer, layout, canvas);
      }
      return result;
    }

    // With the colour below, the overlay goes into canvasRef before the stretched image is drawn
    // over it.
    if (!isEnabled(layer.isColorAbove)) {
      drawOverlay(canvasRef, layer, layout, canvas);
    }

    // stretch the border pixels of the image over the uncovered part of the map
    Object tempCanvas = canvas.createBuffer(mapSize);
    Object tempCanvasWrapped_ = canvas.wrapCanvas(tempCanvas);
    canvas.drawImage2(tempCanvasWrapped_, cacheBuffer, left, top);
    int[] tmpBuffer_ = new int[mapSize.width * mapSize.height];
    int currentLeftColor_ = 0;
    int currentRightColor_ = 0;
    // These are the first column and row past the image, clamped to the map size when the image
    // overhangs.
    float actualRight_ = mapSize.width - (right > 0.0F ? right : 0.0F);
    float actualBottom_ = mapSize.height - (bottom > 0.0F ? bottom : 0.0F);
    canvas.readPixels(tempCanvas, tmpBuffer_, 0, 0, mapSize.width, mapSize.height);
    // The starting colours are the image's top-left and top-right pixels. They fill the side
    // margins for rows above the image, because per-row sampling only runs for rows strictly
    // between top and actualBottom_.
    if (left > 0.0F && top > 0.0F) {
      currentLeftColor_ = tmpBuffer_[(int) (left + top * mapSize.width)];
    }
    if (right > 0.0F && top > 0.0F) {
      currentRightColor_ = tmpBuffer_[(int) (actualRight_ - 1.0F + top * mapSize.width)];
    }
    // Each row's left margin takes that row's first image pixel and its right margin the last
    // image pixel; rows below the image keep the last sampled colour. Example: an image at columns
    // 20..79 of a 100-wide map fills columns 0..19 from column 20 and columns 80..99 from column
    // 79.
    if (right > 0.0F || left > 0.0F) {
      for (int row_ = 0; row_ < mapSize.height; row_++) {
        if (left > 0.0F && row_ > top && row_ < actualBottom_) {
          currentLeftColor_ = tmpBuffer_[(int) (row_ * mapSize.width + left)];
        }
        if (right > 0.0F && row_ > top && row_ < actualBottom_) {
          currentRightColor_ = tmpBuffer_[(int) (row_ * mapSize.width + actualRight_ - 1.0F)];
        }
        if (left > 0.0F) {
          fillRow(0, (int) left, row_, false, currentLeftColor_, tmpBuffer_, mapSize.width);
        }
        if (right > 0.0F) {
          fillRow((int) actualRight_, mapSize.width, row_, false, currentRightColor_, tmpBuffer_, mapSize.width);
        }
      }
    }
    // Top and bottom margins are filled column by column, only across the image's columns, from
    // the image's first and last rows. The corners were already covered by the side passes.
    if (top > 0.0F) {
      float l_ = left < 0.0F ? 0.0F : left;
      while (l_ < actualRight_) {
        fillRow(0, (int) top, (int) l_, true, tmpBuffer_[(int) (top * mapSize.width + l_)], tmpBuffer_, mapSize.width);
        l_++;
      }
    }
    if (bottom > 0.0F) {
      float l_ = left < 0.0F ? 0.0F : left;
      while (l_ < actualRight_) {
        fillRow((int) actualBottom_, mapSize.height, (int) l_, true, tmpBuffer_[(int) (l_ + mapSize.width * (actualBottom_ - 1.0F))], tmpBuffer_, mapSize.width);
        l_++;
      }
    }
    canvas.writePixels(tempCanvas, tmpBuffer_, 0, 0, mapSize.width, mapSize.height);
    // compositeLayer overwrites both scratch arrays and leaves the masked image in pixels, so it
    // is written back before drawing.
    if (layer.mask.size() > 0) {
      compositeLayer(mapSize, layer, layout, true, false, tempCanvas, pixels);
      canvas.writePixels(tempCanvas, pixels, 0, 0, mapSize.width, mapSize.height);
    }
    // The glow bitmap is drawn at the map origin onto maskRef.
    if (result.bitmap != null) {
      canvas.drawImage2(maskRef, result.bitmap, 0.0F, 0.0F);
    }
    canvas.drawImage2(canvasRef, tempCanvas, 0.0F, 0.0F);

    // result is rewritten to describe the whole-map image placed at minus the layout origin, and
    // this path then returns null.
    result.state.width = result.task.width = mapSize.width;
    result.state.height = result.task.height = mapSize.height;
    result.state.left = -layout.left;
    result.state.top = -layout.top;
    result.image = tempCanvas;
    if (isEnabled(layer.isColorAbove)) {
      drawOverlay(canvasRef, layer, layout, canvas);
    }
    return null;
  }

  /**
   * Reads the buffer into pixels and copies it to backPixels so both hold the same image. The
   * buffer must be no larger than the map size the arrays were allocated for.
   */
  private void saveBuffer(Object buffer_)
  {
    Size bufferSize = canvas.getImageSize(buffer_);
    canvas.readPixels(buffer_, pixels, 0, 0, bufferSize.width, bufferSize.height);
    System.arraycopy(pixels, 0, backPixels, 0, pixels.length);
  }

  // Bounding box of the non-transparent pixels of the buffer.
  private static Bounds findBounds(int[] buffer, Size size)
  {
    // Each edge is found by scanning rows or columns inward from that side and stopping at the
    // first one with any non-zero int, including colours whose alpha is 0. Extents start at 0, so
    // a buffer with no such pixel gives Bounds(0, 0, 1, 1). Example: a single pixel at (3, 2)
    // gives left 3, top 2, width 1, height 1.
    int top_ = 0;
    int bottom_ = 0;
    int leftExtent_ = 0;
    int rightExtent_ = 0;
    int y_ = 0;
    int yOffset_ = 0;
    loop: while (y_ < size.height) {
      for (int x_ = 0; x_ < size.width; x_++) {
        if (buffer[yOffset_ + x_] != 0) {
          top_ = y_;
          break loop;
        }
      }
      y_++;
      yOffset_ += size.width;
    }

    y_ = size.height - 1;
    yOffset_ = size.width * y_;
    loop: while (y_ >= 0) {
      for (int x_ = 0; x_ < size.width; x_++) {
        if (buffer[yOffset_ + x_] != 0) {
          bottom_ = y_;
          break loop;
        }
      }
      y_--;
      yOffset_ -= size.width;
    }

    int x_ = 0;

    loop: while (x_ < size.width) {
      for (y_ = size.height - 1, yOffset_ = size.width * y_; y_ >= 0; y_--, yOffset_ -= size.width) {
        if (buffer[yOffset_ + x_] != 0) {
          leftExtent_ = x_;
          break loop;
        }
      }
      x_++;
    }

    loop: for (x_ = size.width - 1; x_ >= 0; x_--) {
      for (y_ = size.height - 1, yOffset_ = size.width * y_; y_ >= 0; y_--, yOffset_ -= size.width) {
        if (buffer[yOffset_ + x_] != 0) {
          rightExtent_ = x_;
          break loop;
        }
      }
    }

    // The extents are inclusive, hence the +1 on width and height.
    return new Bounds(leftExtent_, top_, rightExtent_ - leftExtent_ + 1, bottom_ - top_ + 1);
  }

  // Draws the shapes one after another; every shape after the first is combined with what is already drawn.
  private void drawOperations(Bounds layoutRect, Object canvasRef, boolean antiAlias, boolean forceNoTextAntialiasing, List<FigureOperation> ops_)
  {
    // drawShape draws through this wrapper, while pixel reads and writes go through canvasRef
    // directly.
    Object maskRef_ = canvas.wrapCanvas(canvasRef);
    int i = 0;

    while (i < ops_.size()) {
      FigureOperation currentOperation_;
      // Size and centre are resolved against the layout. x_/y_ are the shape's top-left corner:
      // centre plus layout origin minus half the size, with w_ / 2 and h_ / 2 in integer division.
      int w_ = resolvePixels((currentOperation_ = ops_.get(i)).figure.size.first, layoutRect.width);
      int h_ = resolvePixels(currentOperation_.figure.size.second, layoutRect.height);
      float x_ = resolveLength(currentOperation_.figure.center.first, layoutRect.width) + layoutRect.left - w_ / 2;
      float y_ = resolveLength(currentOperation_.figure.center.second, layoutRect.height) + layoutRect.top - h_ / 2;
      float l_ = layoutRect.left;
      float t_ = layoutRect.top;
      int r_ = layoutRect.width;
      int b_ = layoutRect.height;
      Base shape_ = currentOperation_.figure;
      // The first operation is drawn as Addition whatever its declared type, because there is
      // nothing yet to combine it with.
      OperationType operation_ = i == 0 ? OperationType.Addition : currentOperation_.operation;
      boolean forceNoTextAntialiasing_ = forceNoTextAntialiasing;
      boolean antiAlias_ = antiAlias;
      Object cache_ = canvasRef;
      Object mask_ = maskRef_;

      OperationType operation_2 = operation_;
      Base shape_2 = shape_;
      int b_2 = b_;
      int r_2 = r_;
      float t_2 = t_;
      float l_2 = l_;
      int h_2 = h_;
      int w_2 = w_;
      float y_2 = y_;
      float x_2 = x_;
      LayerRenderer renderer = this;

      if (operation_2 == OperationType.Addition) {
        renderer.canvas.drawShape(x_2, y_2, w_2, h_2, l_2, t_2, r_2, b_2, shape_2, mask_, antiAlias_, forceNoTextAntialiasing_);
        maskRef_ = mask_;
      }
      else {
        // pixels holds what was drawn so far, backPixels the new shape alone
        boolean drawImage_ = false;
        Size cacheSize_ = renderer.canvas.getImageSize(cache_);
        // The canvas is read into pixels and then cleared to zero before the new shape is drawn.
        // The clearing is what lets backPixels receive the shape without the earlier drawing; the
        // combined result is written back afterwards.
        renderer.canvas.readPixels(cache_, renderer.pixels, 0, 0, cacheSize_.width, cacheSize_.height);
        Arrays.fill(renderer.backPixels, 0);
        renderer.canvas.writePixels(cache_, renderer.backPixels, 0, 0, cacheSize_.width, cacheSize_.height);
        renderer.canvas.drawShape(x_2, y_2, w_2, h_2, l_2, t_2, r_2, b_2, shape_2, mask_, antiAlias_, forceNoTextAntialiasing_);
        drawImage_ = renderer.canvas.isPaintable(mask_);
        renderer.canvas.readPixels(cache_, renderer.backPixels, 0, 0, cacheSize_.width, cacheSize_.height);
        int j = 0;

        switch (operation_2) {
        // Subtraction keeps the old pixel where the new shape is empty and erases it under a fully
        // opaque alpha byte. Elsewhere it keeps the old pixel with alpha scaled by the complement
        // of the new alpha: old alpha 255 under new alpha 64 gives 191. Pixels with no old colour,
        // or where the new shape holds -7829368, become 0.
        case Subtraction:
          for (j = 0; j < renderer.pixels.length; j++) {
            if (renderer.pixels[j] != 0 && renderer.backPixels[j] != -7829368) {
              if (renderer.backPixels[j] == 0) {
                renderer.backPixels[j] = renderer.pixels[j];
              }
              else if ((renderer.backPixels[j] & 0xFF000000) == -16777216) {
                renderer.backPixels[j] = 0;
              }
              else {
                renderer.backPixels[j] = blendColor(renderer.backPixels[j], renderer.pixels[j], true);
              }
            }
            else {
              renderer.backPixels[j] = 0;
            }
          }
          break;
        // Intersection keeps the old colour only where both the old drawing and the new shape are
        // non-zero.
        case Intersection:
          for (j = 0; j < renderer.pixels.length; j++) {
            if (renderer.pixels[j] != 0 && renderer.backPixels[j] != 0) {
              renderer.backPixels[j] = renderer.pixels[j];
            }
            else {
              renderer.backPixels[j] = 0;
            }
          }
          break;
        // FlippedSubtraction keeps the new shape only where nothing was drawn before.
        case FlippedSubtraction:
          for (j = 0; j < renderer.pixels.length; j++) {
            if (renderer.pixels[j] != 0) {
              renderer.backPixels[j] = 0;
            }
          }
          break;
        // Invertion keeps each side only where the other is empty. Where only the new shape covers
        // a pixel it becomes -7829368 instead of the shape's colour, and where both cover it the
        // pixel becomes 0.
        case Invertion:
          for (j = 0; j < renderer.pixels.length; j++) {
            if (renderer.backPixels[j] != 0) {
              if (renderer.pixels[j] != 0) {
                renderer.backPixels[j] = 0;
              }
              else {
                renderer.backPixels[j] = -7829368;
              }
            }
            else {
              renderer.backPixels[j] = renderer.pixels[j];
            }
          }
          break;
        // Any other operation type throws, since Addition is handled above and only these four
        // combinations exist here.
        default:
          throw new IllegalStateException("Operation " + operation_2 + " is not supported in two buffer mode");
        }
        renderer.canvas.writePixels(cache_, renderer.backPixels, 0, 0, cacheSize_.width, cacheSize_.height);
        maskRef_ = mask_;
        // When isPaintable reports true for the wrapper, a fresh wrapper of canvasRef is used for
        // the next shape.
        if (drawImage_) {
          maskRef_ = renderer.canvas.wrapCanvas(canvasRef);
        }
      }

      i++;
    }

    canvas.isPaintable(maskRef_);
  }

  private void drawLayerWithEffects(
      Size mapSize, DataSourceHolder layer, Bounds layout, boolean antiAlias, boolean forceNoTextAntialiasing, Object layerCanvas, Composite layerDefinition, Grid pixelGrid,
      boolean applyEffects, boolean applyOperations, Object outputCanvas, Object shadowCanvas)
  {
    // Applies shadow, fill, gradients, border and an optional mask to the shape in pixels, using
    // backPixels as the shape copy. The result goes into layerCanvas and, with applyEffects, also
    // onto outputCanvas. saveBuffer must have just filled both arrays from layerCanvas.
    Size bufferSize = canvas.getImageSize(layerCanvas);
    Object shadowBuffer = null;
    // Each non-zero pixel of backPixels takes the shadow colour, with alpha scaled by its own
    // alpha, and the result is drawn at the origin onto shadowCanvas. backPixels is then restored
    // from pixels so the later steps see the plain shape again.
    if (applyEffects && layer.shadow != null && resolvePixels(layer.shadow.shift, layout.width) > 0 && layer.shadow.color.value != 0) {
      int shadowColor = layer.shadow.color.value;
      for (int i = 0; i < backPixels.length; i++) {
        if (backPixels[i] != 0) {
          backPixels[i] = blendColor(backPixels[i], shadowColor, false);
        }
      }
      shadowBuffer = canvas.createBuffer(new Bounds(0.0F, 0.0F, bufferSize.width, bufferSize.height));
      canvas.writePixels(shadowBuffer, backPixels, 0, 0, bufferSize.width, bufferSize.height);
      canvas.drawImage2(shadowCanvas, shadowBuffer, 0.0F, 0.0F);
      System.arraycopy(pixels, 0, backPixels, 0, pixels.length);
    }
    // Fill: -7829368 pixels become the fill colour outright. Other pixels take the fill colour
    // with alpha scaled by their own alpha; a zero pixel has alpha 0 and stays 0. backPixels gets
    // the same values so the border test still sees the shape.
    if (layerDefinition.paint.fillColor.value != 0) for (int i = 0; i < pixels.length; i++) {
      if (pixels[i] == -7829368) {
        pixels[i] = layerDefinition.paint.fillColor.value;
      }
      else {
        pixels[i] = backPixels[i] = blendColor(pixels[i], layerDefinition.paint.fillColor.value, false);
      }
    }
    // The inner gradient covers pixels inside the shape (non-zero backPixels) whose grid value
    // lies within its thickness.
    if (pixelGrid.minWidth > 0) {
      applyGradient(layerDefinition.paint.innerGradient, 0, true, pixelGrid.pixels, backPixels, pixels, layout.width, mapSize.width, mapSize.height);
    }
    // Pixels outside the shape whose grid value is at most leftMargin take borderColor.
    // pixelGrid.pixels is indexed [column][row], which is why y runs over the width and x over the
    // height here.
    if (pixelGrid.leftMargin > 0) {
      int y = 0;
      while (y < mapSize.width) {
        int x = 0;
        int xOffset = 0;
        while (x < mapSize.height) {
          if (backPixels[xOffset + y] == 0 && pixelGrid.pixels[y][x] <= pixelGrid.leftMargin) {
            pixels[xOffset + y] = layerDefinition.paint.borderColor.value;
          }
          x++;
          xOffset += mapSize.width;
        }
        y++;
      }
    }
    // The border gradient covers outside pixels from grid value 0. The outer gradient starts at
    // leftMargin, just past the pixels the border loop can colour.
    if (pixelGrid.leftMargin > 0 && layerDefinition.paint.borderGradient != null) {
      applyGradient(layerDefinition.paint.borderGradient, 0, false, pixelGrid.pixels, backPixels, pixels, layout.width, mapSize.width, mapSize.height);
    }
    if (pixelGrid.rightMargin > 0 && layerDefinition.paint.outerGradient != null) {
      applyGradient(layerDefinition.paint.outerGradient, pixelGrid.leftMargin, false, pixelGrid.pixels, backPixels, pixels, layout.width, mapSize.width, mapSize.height);
    }
    // pixels is written to layerCanvas before compositeLayer because compositeLayer reuses both
    // scratch arrays for the mask and reads the layer back from the canvas.
    if (layer.mask.size() > 0 && applyOperations) {
      canvas.writePixels(layerCanvas, pixels, 0, 0, bufferSize.width, bufferSize.height);
      compositeLayer(mapSize, layer, layout, antiAlias, forceNoTextAntialiasing, layerCanvas, pixels);
    }
    canvas.writePixels(layerCanvas, pixels, 0, 0, bufferSize.width, bufferSize.height);
    if (applyEffects) {
      canvas.drawImage2(outputCanvas, layerCanvas, 0.0F, 0.0F);
    }
  }

  /**
   * Cuts the layer in layerCanvas by its mask shapes and leaves the result in buffer without
   * writing it to the canvas. Drawing the mask with drawOperations overwrites the scratch arrays,
   * which is why the layer is read back from layerCanvas afterwards.
   */
  private void compositeLayer(Size mapSize, DataSourceHolder layer, Bounds layout, boolean antiAlias, boolean forceNoTextAntialiasing, Object layerCanvas, int[] buffer)
  {
    Object tempCanvas = canvas.createBuffer(mapSize);
    drawOperations(layout, tempCanvas, antiAlias, forceNoTextAntialiasing, layer.mask);

    int[] aux_ = null;
    // aux_ is whichever shared array is not buffer, so the layer pixels and the mask pixels never
    // share storage.
    if (buffer == pixels) {
      aux_ = backPixels;
    }
    else {
      aux_ = pixels;
    }

    Size tempSize_ = canvas.getImageSize(tempCanvas);
    canvas.readPixels(layerCanvas, buffer, 0, 0, tempSize_.width, tempSize_.height);
    canvas.readPixels(tempCanvas, aux_, 0, 0, tempSize_.width, tempSize_.height);
    // A mask pixel of -7829368 erases the layer pixel, and a zero mask pixel leaves it untouched.
    // Any other mask pixel scales the layer alpha by the complement of the mask alpha: mask alpha
    // 128 over layer alpha 255 gives 127, and an opaque mask gives 0.
    for (int i = 0; i < aux_.length; i++) {
      if (aux_[i] == -7829368) {
        buffer[i] = 0;
      }
      else if (aux_[i] != 0) {
        buffer[i] = blendColor(aux_[i], buffer[i], true);
      }
    }

  }

  /**
   * Places elementNumber symbols at evenly stepped angles around (centerX, centerY). angles is
   * expected in ascending angle order, each entry indexing into coords. bounds holds each symbol's
   * visible centre, used to centre it on the target point.
   */
  private void drawRadialSymbols(
      List<Margin> angles, TrackLayer layer, IntPoint[] bounds,
      Object[] symbols, Object canvas_, List<FloatPoint> coords, int centerX, int centerY, boolean antiAlias)
  {
    double currentAngle_ = 0.0D;
    Margin position_ = new Margin(0.0F, 0);

    // largest gap between neighbouring angles
    float zoneClose = 0.0F;
    float zoneFar = angles.get(angles.size() - 1).size;
    for (int i = angles.size() - 2; i >= 0; i--) {
      float distance__ = angles.get(i).size;
      float zoneDelta = zoneFar - distance__;
      if (zoneDelta > zoneClose) {
        zoneClose = zoneDelta;
      }
      zoneFar = distance__;
    }

    // If the points wrap nearly the whole circle, the full circle is used; that is when the span
    // is below the largest gap or within it of 2π. Otherwise only the arc from the first to the
    // last angle is used. Example: angles from 0.1 to 6.0 with a largest gap of 0.5 give 2π - 5.9
    // ≈ 0.38 < 0.5, so the full circle.
    float angleSpan = angles.get(angles.size() - 1).size - angles.get(0).size;
    float spanEnd_, spanStart_;
    if (angleSpan < zoneClose || Math.abs((3.141592653589793D * 2) - angleSpan) < zoneClose) {
      spanStart_ = 0.0F;
      spanEnd_ = 6.2831855F;
    }
    else {
      spanStart_ = angles.get(0).size;
      spanEnd_ = angles.get(angles.size() - 1).size;
    }
    // startArcPosition and stopArcPosition are read as raw fractions of that span.
    float startAngle_ = spanStart_ + (spanEnd_ - spanStart_) * layer.startArcPosition.number;
    float endAngle_ = spanStart_ + (spanEnd_ - spanStart_) * layer.stopArcPosition.number;
    float step_ = 0.0F;
    // An arc within 0.03 rad of a full turn is split into n equal steps of 2π / n, so the last
    // symbol does not land on the first. Otherwise n symbols cover both ends with n - 1 steps, and
    // a single symbol gets step 0.
    if (Math.abs(endAngle_ - startAngle_ - 3.141592653589793D - 3.141592653589793D) < 0.03D) {
      step_ = (float) ((3.141592653589793D * 2) / layer.elementNumber.value);
      endAngle_ = 6.2831855F;
      startAngle_ = 0.0F;
    }
    else if (layer.elementNumber.value > 1) {
      step_ = (endAngle_ - startAngle_) / (layer.elementNumber.value - 1);
    }

    // Clockwise placement starts at the end angle and steps backwards; the angle is wrapped into
    // [0, 2π) before use and after each step.
    currentAngle_ = layer.isClockwise.enabled2 ? endAngle_ : startAngle_;
    if (currentAngle_ < 0.0D) {
      currentAngle_ = currentAngle_ + 3.141592653589793D + 3.141592653589793D;
    }
    else if (currentAngle_ >= 3.141592653589793D * 2) {
      currentAngle_ = currentAngle_ - 3.141592653589793D - 3.141592653589793D;
    }
    int i = 0;

    while (i < layer.elementNumber.value) {
      double rotation_ = adjustAngle(layer, currentAngle_);

      position_.size = (float) currentAngle_;
      // One Margin is reused as the search key. binarySearch returns the index on an exact match,
      // or -(insertion point) - 1 otherwise.
      int point_ = Collections.binarySearch(angles, position_, new TileOrderComparator(this));
      float targetX_ = 0.0F;
      float targetY_ = 0.0F;
      if (point_ < 0) {
        // An insertion point past the end snaps to the last point, and insertion point 0 falls
        // through to the first point. Anything in between is interpolated between the two
        // neighbouring points.
        if ((point_ = -point_ - 1) == angles.size()) {
          point_--;
        }
        else if (point_ > 0) {
          // intersect the ray from the centre with the segment between the two neighbouring points
          Margin angleBefore_ = angles.get(point_);
          Margin angleAfter_ = angles.get(point_ - 1);
          float slopeX_ = coords.get(angleBefore_.color).x - coords.get(angleAfter_.color).x;
          float slopeY_ = coords.get(angleBefore_.color).y - coords.get(angleAfter_.color).y;
          // A vertical segment gives the segment's x and the mean of its end y values.
          if (slopeX_ == 0.0F) {
            targetX_ = coords.get(angleBefore_.color).x;
            targetY_ = (coords.get(angleBefore_.color).y + coords.get(angleAfter_.color).y) / 2.0F;
          }
          else {
            // Otherwise the segment's line y = m x + c is intersected with the ray's line y =
            // tan(a) x + (centerY - tan(a) centerX), giving x = (rayIntercept - c) / (m - tan(a)).
            float slopeYX_ = slopeY_ * 1.0F / slopeX_;
            float intercept_ = coords.get(angleBefore_.color).y - slopeYX_ * coords.get(angleBefore_.color).x;
            float rayAngle_ = (float) Math.tan(currentAngle_);
            float targetLine_ = centerY - rayAngle_ * centerX;
            targetX_ = (targetLine_ - intercept_) / (slopeYX_ - rayAngle_);
            targetY_ = slopeYX_ * targetX_ + intercept_;
          }
          // -1 marks the target as already interpolated, so the exact-point lookup below is
          // skipped.
          point_ = -1;
        }
      }
      if (point_ >= 0) {
        FloatPoint coord_;
        targetX_ = (coord_ = coords.get(angles.get(point_).color)).x;
        targetY_ = coord_.y;
      }
      // A single symbol buffer serves every element; otherwise element i uses symbol i and its
      // centre. Each symbol is shifted so its visible centre lands on the rounded target, then
      // rotated by minus the rotation around that point.
      if (symbols.length == 1) {
        this.canvas.drawRotatedImage(canvas_, symbols[0], Math.round(targetX_) - bounds[0].x, Math.round(targetY_) - bounds[0].y, -(float) rotation_, Math
            .round(targetX_), Math.round(targetY_), antiAlias);
      }
      else {
        this.canvas.drawRotatedImage(canvas_, symbols[i], Math.round(targetX_) - bounds[i].x, Math.round(targetY_) - bounds[i].y, -(float) rotation_, Math
            .round(targetX_), Math.round(targetY_), antiAlias);
      }

      currentAngle_ = layer.isClockwise.enabled2 ? currentAngle_ - step_ : currentAngle_ + step_;
      if (currentAngle_ < 0.0D) {
        currentAngle_ = currentAngle_ + 3.141592653589793D + 3.141592653589793D;
      }
      else if (currentAngle_ >= 3.141592653589793D * 2) {
        currentAngle_ = currentAngle_ - 3.141592653589793D - 3.141592653589793D;
      }

      i++;
    }
  }

  /**
   * Gives 0 for track-independent symbols. Otherwise it gives the angle itself, or the angle minus
   * π/2 with normal orientation, plus π when isPatternOutwardOrClockwise is set. Example: angle
   * π/2 with normal orientation gives 0, or π when flipped.
   */
  private static double adjustAngle(TrackLayer layer, double currentAngle_2)
  {
    double rotation_ = 0.0D;
    if (!layer.isTrackIndependent.enabled2) {
      if (layer.isOrientationNormal.enabled2) {
        rotation_ = currentAngle_2 - 1.5707963267948966D;
        if (layer.isPatternOutwardOrClockwise.enabled2) {
          rotation_ += 3.141592653589793D;
        }
      }
      else {
        rotation_ = currentAngle_2;
        if (layer.isPatternOutwardOrClockwise.enabled2) {
          rotation_ = currentAngle_2 + 3.141592653589793D;
        }
      }
    }
    return rotation_;
  }

  /**
   * Generates elementNumber evenly spaced points on the ellipse inscribed in the figure and
   * records each as Margin(angle, index into coords). Starting from the two empty lists
   * renderLayer passes, angles and coords grow together, so itemIndex_ is the new point's index.
   */
  private static void collectAngles(TrackLayer layer, Bounds layoutRect, List<Margin> angles, List<FloatPoint> coords, FigureOperation currentOperation_2)
  {
    // Arc positions are resolved against a scale of 1, so both units give the raw fraction of a
    // full turn.
    float startPart_ = resolveLength(layer.startArcPosition, 1);
    float endPart_ = resolveLength(layer.stopArcPosition, 1);

    float startAngle = (float) (startPart_ * 3.141592653589793D * 2.0D);
    float step = 0.0F;
    // A partial arc uses n - 1 steps so both ends get a point, while a full arc uses n steps so
    // the last does not repeat the first. Example: 4 elements on the full arc sit at 0, π/2, π and
    // 3π/2.
    if (layer.elementNumber.value == 1) {
      step = 0.0F;
    }
    else if (startPart_ > 0.0F || endPart_ < 1.0F) {
      step = (float) ((endPart_ - startPart_) * 3.141592653589793D * 2.0D / (layer.elementNumber.value - 1));
    }
    else {
      step = (float) ((endPart_ - startPart_) * 3.141592653589793D * 2.0D / layer.elementNumber.value);
    }
    // Half the figure size gives the ellipse half-axes. The figure's rotation in degrees is
    // converted to radians and negated.
    float selectedAxisRightExtent_ = resolveLength(currentOperation_2.figure.size.first, layoutRect.width) / 2.0F;
    float selectedAxisBottomExtent_ = resolveLength(currentOperation_2.figure.size.second, layoutRect.height) / 2.0F;
    float originX_ = layoutRect.left + resolveLength(currentOperation_2.figure.center.first, layoutRect.width);
    float originY_ = layoutRect.top + resolveLength(currentOperation_2.figure.center.second, layoutRect.height);
    float axisRotation = (float) -(3.141592653589793D * resolveLength(currentOperation_2.figure.rotation, 1) / 180.0D);
    double axisCos_ = Math.cos(axisRotation);
    double axisSin_ = Math.sin(axisRotation);

    for (int i = 0; i < layer.elementNumber.value; i++) {
      float angle_ = startAngle + step * i;

      if (currentOperation_2.figure.getClass().equals(Component2.class)) {
        int itemIndex_ = angles.size();

        angles.add(new Margin(angle_, itemIndex_));
        float pointX_;
        float pointY_;
        // For a rotated figure, the point is taken at angle_ minus the rotation on the unrotated
        // ellipse and then rotated by the axis rotation about the centre.
        if (axisRotation != 0.0F) {
          float relativeX_ = (float) (Math.cos(angle_ - axisRotation) * selectedAxisRightExtent_);
          float relativeY_ = (float) (Math.sin(angle_ - axisRotation) * selectedAxisBottomExtent_);
          double rotatedX_ = relativeX_ * axisCos_ - relativeY_ * axisSin_;
          double rotatedY_ = relativeX_ * axisSin_ + relativeY_ * axisCos_;
          pointX_ = (float) rotatedX_ + originX_;
          pointY_ = (float) rotatedY_ + originY_;
        }
        else {
          pointX_ = (float) (Math.cos(angle_) * selectedAxisRightExtent_) + originX_;
          pointY_ = (float) (Math.sin(angle_) * selectedAxisBottomExtent_) + originY_;
        }

        coords.add(new FloatPoint(pointX_, pointY_));
      }
    }

  }

  // Orders the contour points by their angle around the centre and drops points that lie behind others.
  private List<Margin> thinAngles(List<FloatPoint> coords, int centerX, int centerY)
  {
    List<float[]> seamNodes__ = new ArrayList<float[]>(coords.size());
    for (int k = 0; k < coords.size(); k++) {
      FloatPoint coordinate_;
      float angleX_ = (coordinate_ = coords.get(k)).x - centerX;
      float angleY_ = coordinate_.y - centerY;
      double angleSlope_;
      // A dx of 0 gives π/2 for points below the centre (positive dy) and 3π/2 above it;
      // quadrantAngle keeps these, and a point exactly on the centre ends at 0.
      if (angleX_ == 0.0F) {
        angleSlope_ = 1.5707963267948966D + (angleY_ > 0.0F ? 0.0D : 3.141592653589793D);
      }
      else {
        angleSlope_ = Math.atan(1.0D * angleY_ / angleX_);
      }

      double quadrantAngle_ = quadrantAngle(angleSlope_, angleX_, angleY_);
      // angle, index, squared distance, x, y
      seamNodes__.add(new float[] { (float) quadrantAngle_, k, angleX_ * angleX_ + angleY_ * angleY_, coordinate_.x, coordinate_.y });
    }

    // After sorting with FloatArrayComparator, each node is compared only with the three entries
    // on either side of it in that order.
    Collections.sort(seamNodes__, new FloatArrayComparator(this));

    // A node is checked against up to three earlier entries and, if none removed it, up to three
    // later ones. removeNearby nulls only the current node, and nodes already nulled are skipped
    // as neighbours.
    int j = 0;
    for (int seamCount_ = seamNodes__.size(); j < seamCount_; j++) {
      float[] seamNodesComparator_1 = seamNodes__.get(j);
      float maxWidthSquare_ = 16.0F;
      boolean removed_ = false;

      int x = j - 1;

      while (x > j - 4 && x >= 0) {
        if (removeNearby(seamNodesComparator_1, maxWidthSquare_, j, x, seamNodes__)) {
          removed_ = true;
          break;
        }
        x--;
      }

      if (!removed_) {
        x = j + 1;

        while (x < j + 4 && x < seamCount_) {
          if (removeNearby(seamNodesComparator_1, maxWidthSquare_, j, x, seamNodes__)) {
            break;
          }
          x++;
        }
      }

    }

    // Each surviving node becomes Margin(angle, index into coords); the index comes from the node,
    // not from its position in this list.
    Equality.removeNulls(seamNodes__);
    List<Margin> labelAngles_ = new ArrayList<Margin>();
    for (int k = 0; k < seamNodes__.size(); k++) {
      float[] seamNode_ = seamNodes__.get(k);
      labelAngles_.add(new Margin(seamNode_[0], (int) seamNode_[1]));
    }
    return labelAngles_;
  }

  /**
   * Nulls the current node and returns true when a compared node at a similar angle is farther
   * from the centre and more than sqrt(minDistanceSquare) away (4 pixels for the 16 passed in).
   * Example: nodes at squared centre distances 100 and 400 that lie 10 pixels apart drop the
   * first.
   */
  private static boolean removeNearby(float[] seamNode, float minDistanceSquare, int currentSeam, int compareSeam, List<float[]> nodeList)
  {
    float[] seamNodeCompare_ = nodeList.get(compareSeam);
    if (seamNodeCompare_ == null) {
      return false;
    }
    // only points within 5 degrees of each other are compared
    if (Math.abs(seamNode[0] - seamNodeCompare_[0]) > 0.08726646259971647D) {
      return false;
    }
    float deltaX_ = seamNodeCompare_[3] - seamNode[3];
    float deltaY_ = seamNodeCompare_[4] - seamNode[4];
    float distanceSquare_ = deltaX_ * deltaX_ + deltaY_ * deltaY_;
    if (distanceSquare_ > minDistanceSquare && seamNode[2] < seamNodeCompare_[2]) {
      nodeList.set(currentSeam, null);
      return true;
    }
    return false;
  }

  /**
   * Draws element i at edges[angles[i].color], so angles must hold at least elementNumber entries;
   * collectAngles supplies exactly that many. The angle stepped from the smallest to the largest
   * entry only sets each symbol's rotation, not its position.
   */
  private void drawLinearSymbols(List<Margin> angles, TrackLayer layer, IntPoint[] bounds, Object[] drawBuffers, Object target, List<FloatPoint> edges, boolean antiAlias)
  {
    float startAngle_ = Float.MAX_VALUE;
    float endAngle_ = 0.0F;
    double currentAngle_ = 0.0D;
    float step_ = 0.0F;

    for (int i = 0; i < angles.size(); i++) {
      float angle_ = angles.get(i).size;
      if (startAngle_ > angle_) {
        startAngle_ = angle_;
      }
      if (endAngle_ < angle_) {
        endAngle_ = angle_;
      }
    }
    // With one element the loop runs once, so the step value is never applied.
    if (layer.elementNumber.value == 1) {
      step_ = startAngle_;
    }
    else {
      step_ = (endAngle_ - startAngle_) / (layer.elementNumber.value - 1);
    }
    currentAngle_ = layer.isClockwise.enabled2 ? endAngle_ : startAngle_;
    for (int i = 0; i < layer.elementNumber.value; i++) {
      double rotation_ = adjustAngle(layer, currentAngle_);
      FloatPoint coord_;
      float targetX_ = (coord_ = edges.get(angles.get(i).color)).x;
      float targetY_ = coord_.y;
      if (drawBuffers.length == 1) {
        canvas.drawRotatedImage(target, drawBuffers[0], Math.round(targetX_) - bounds[0].x, Math.round(targetY_) - bounds[0].y, -(float) rotation_, Math
            .round(targetX_), Math.round(targetY_), antiAlias);
      }
      else {
        canvas.drawRotatedImage(target, drawBuffers[i], Math.round(targetX_) - bounds[i].x, Math.round(targetY_) - bounds[i].y, -(float) rotation_, Math
            .round(targetX_), Math.round(targetY_), antiAlias);
      }

      currentAngle_ = layer.isClockwise.enabled2 ? currentAngle_ - step_ : currentAngle_ + step_;
    }
  }

  /**
   * Builds one symbol image per element, or one shared image, from the pattern's shape operations
   * drawn at the origin of a layout-sized area. It then places them with drawLinearSymbols when
   * drawSegments_2 is set, or drawRadialSymbols otherwise.
   */
  private void placeSymbolsOnTrack(TrackLayer layer, Bounds layoutRect_2, Size mapDimensions_2, Object targetCanvas_2, List<FloatPoint> edges_2, List<Margin> angles, boolean drawSegments_2)
  {
    List<String> textEntries_ = new ArrayList<String>();
    boolean drawn_ = false;
    int textMarker_ = -1;

    int i = 0;
    // Only the first Labeled figure among the pattern's operations supplies names.
    while (i < layer.pattern.figureOperations.size()) {
      if (layer.pattern.figureOperations.get(i).figure instanceof Labeled) {
        drawn_ = true;
        String layerData_ = ((Labeled) layer.pattern.figureOperations.get(i).figure).name.text;
        StringBuilder text_ = new StringBuilder();

        // comma separated names; the character after a comma is always taken literally
        boolean escape_ = false;
        // Example: "a,b,c" gives a, b and c. "x,,y" gives x and ",y", because the second comma
        // directly follows a comma. Empty pieces are not added.
        for (int j = 0; j < layerData_.length(); j++) {
          if (escape_) {
            escape_ = false;
            text_.append(layerData_.charAt(j));
          }
          else if (layerData_.charAt(j) == ',') {
            if (text_.length() > 0) {
              textEntries_.add(text_.toString());
              text_.setLength(0);
            }
            escape_ = true;
          }
          else {
            text_.append(layerData_.charAt(j));
          }
        }
        if (text_.length() > 0) {
          textEntries_.add(text_.toString());
        }
        if (textEntries_.size() > 0) {
          textMarker_ = i;
        }
        break;
      }
      i++;
    }

    List<FigureOperation> labelsDefinition_ = layer.pattern.figureOperations;
    // Without names, one symbol image serves every element. With names there must be exactly one
    // per element, or an IllegalArgumentException is thrown.
    int labelCount_ = textMarker_ == -1 ? 1 : layer.elementNumber.value;
    if (drawn_ && textMarker_ >= 0 && textEntries_.size() != labelCount_) {
      throw new IllegalArgumentException("Layer " + layer + " defines symbol with incorrect number of names - " + labelsDefinition_.get(textMarker_));
    }

    boolean forceNoTextAntialiasing_ = false;
    boolean antiAlias_ = false;
    if (layer.pattern.paint.antialiasing != null && layer.pattern.paint.antialiasing.enabled2) {
      antiAlias_ = true;
    }
    if (layer.pattern.paint.disableFontAntialiasing != null && layer.pattern.paint.disableFontAntialiasing.enabled2) {
      forceNoTextAntialiasing_ = true;
    }

    IntPoint[] optimizedFigures_ = new IntPoint[labelCount_];
    Object[] labels_ = new Object[labelCount_];
    i = 0;

    while (i < labels_.length) {
      labels_[i] = canvas.createBuffer(mapDimensions_2);
      // For each element the labelled operation is cloned, given that element's name and swapped
      // into a copy of the operation list instead of the pattern's own list.
      if (textMarker_ >= 0) {
        List<FigureOperation> customPack_;
        (customPack_ = new ArrayList<FigureOperation>()).addAll(labelsDefinition_);

        FigureOperation s_ = null;
        try {
          s_ = labelsDefinition_.get(textMarker_).clone();
        }
        catch (CloneNotSupportedException e_) {
          throw new IllegalStateException("Figure operation doesn't support cloning - " + labelsDefinition_.get(textMarker_), e_);
        }
        customPack_.set(textMarker_, s_);
        ((Labeled) s_.figure).name.text = textEntries_.get(i);
        labelsDefinition_ = customPack_;
      }

      // Shapes are drawn relative to (0, 0) with the layout size. The visible centre from
      // findBounds is kept in optimizedFigures_ to centre the symbol on each track point later.
      drawOperations(new Bounds(0.0F, 0.0F, layoutRect_2.width, layoutRect_2.height), labels_[i], antiAlias_, forceNoTextAntialiasing_, labelsDefinition_);
      saveBuffer(labels_[i]);
      int[] labelPixels_ = pixels;
      Size bufferSize_ = canvas.getImageSize(labels_[i]);
      Bounds scope_ = findBounds(labelPixels_, bufferSize_);
      optimizedFigures_[i] = new IntPoint((int) (scope_.left + scope_.width / 2),
          (int) (scope_.top + scope_.height / 2));
      Grid pixelGrid_ = new Grid(mapDimensions_2.width, mapDimensions_2.height, layoutRect_2.width, pixels, layer.pattern);
      // applyEffects and applyOperations are false, so only fill, gradients and border are baked
      // into the symbol buffer and nothing is drawn elsewhere.
      drawLayerWithEffects(mapDimensions_2, layer, layoutRect_2, antiAlias_, forceNoTextAntialiasing_, labels_[i], layer.pattern, pixelGrid_, false, false, null, null);

      i++;
    }

    if (drawSegments_2) {
      drawLinearSymbols(angles, layer, optimizedFigures_, labels_, targetCanvas_2, edges_2, antiAlias_);
    }
    else {
      // Both centre coordinates are rounded to whole pixels, the same way on both axes.
      int centerX_ = (int) (layoutRect_2.left + resolvePixels(layer.trackCenter.first, layoutRect_2.width));
      int centerY_ = (int) (layoutRect_2.top + resolveExtent(layer.trackCenter.second, layoutRect_2.height));

      drawRadialSymbols(angles, layer, optimizedFigures_, labels_, targetCanvas_2, edges_2, centerX_, centerY_, antiAlias_);
    }

  }

  /**
   * Colours pixels whose grid value lies in [offset, offset + thickness] with a linear ARGB
   * gradient from the start to the stop colour, swapped when inverted. inside_2 selects pixels
   * where mask_2 is non-zero, otherwise those where it is zero. Thickness is resolved against
   * maxDistance_2.
   */
  private void applyGradient(Gradient definition_2, int offset_2, boolean inside_2, int seams_2[][], int[] mask_2, int[] pixels_2, int maxDistance_2, int mapWidth_2, int mapHeight_2)
  {
    int limit_ = resolvePixels(definition_2.thickness, maxDistance_2);
    int startColor_ = definition_2.startColor.value;
    int endColor_ = definition_2.stopColor.value;
    if (definition_2.isInverted.enabled2) {
      int swap_ = endColor_;
      endColor_ = startColor_;
      startColor_ = swap_;
    }
    int endAlpha_ = endColor_ >>> 24;
    int startAlpha_ = startColor_ >>> 24;
    int endRed_ = endColor_ >>> 16 & 0xFF;
    int startRed_ = startColor_ >>> 16 & 0xFF;
    int endGreen_ = endColor_ >>> 8 & 0xFF;
    int startGreen_ = startColor_ >>> 8 & 0xFF;
    int endBlue_ = endColor_ & 0xFF;
    int startBlue_ = startColor_ & 0xFF;

    // Step per channel for each unit of grid value. Example: alpha 255 to 0 over thickness 10
    // steps by -25.5, so a pixel 4 past the offset gets alpha (int) 153.0 = 153.
    float stepAlpha_ = 1.0F * (float) (endAlpha_ - startAlpha_) / limit_;
    float stepRed_ = 1.0F * (float) (endRed_ - startRed_) / limit_;
    float stepGreen_ = 1.0F * (float) (endGreen_ - startGreen_) / limit_;
    float stepBlue_ = 1.0F * (float) (endBlue_ - startBlue_) / limit_;

    int limitOffset_ = limit_ + offset_2;
    // seams_2 is indexed [x][y], while xOffset_ walks down column x one row at a time.
    for (int x = 0; x < mapWidth_2; x++) {
      int xOffset_ = 0;

      for (int y = 0; y < mapHeight_2; y++) {
        if ((!inside_2 || mask_2[xOffset_ + x] == 0) && (inside_2 || mask_2[xOffset_ + x] != 0)) {

        }
        else if (seams_2[x][y] > limitOffset_) {

        }
        else if (seams_2[x][y] < offset_2) {

        }
        else {
          int distance_ = seams_2[x][y] - offset_2;

          int alpha_ = (int) (startAlpha_ + stepAlpha_ * distance_) << 24;
          int red_ = (int) (startRed_ + stepRed_ * distance_) << 16;
          int green_ = (int) (startGreen_ + stepGreen_ * distance_) << 8;
          int blue_ = (int) (startBlue_ + stepBlue_ * distance_);
          int pixel_ = alpha_ | red_ | green_ | blue_;

          // Where the mask is 0 or -7829368 the gradient colour is written directly. Elsewhere the
          // mask colour keeps its RGB and only its alpha is scaled by the gradient alpha.
          if (mask_2[xOffset_ + x] == -7829368 || mask_2[xOffset_ + x] == 0) {
            pixels_2[xOffset_ + x] = pixel_;
          }
          else {
            pixels_2[xOffset_ + x] = blendColor(pixel_, mask_2[xOffset_ + x], false);
          }
        }
        xOffset_ += mapWidth_2;
      }
    }
  }

  /**
   * With horizontal set, fills column position over rows from to to - 1; otherwise fills row
   * position over columns from to to - 1. The array is row-major with width mapWidth_2, and an
   * empty range writes nothing.
   */
  private static void fillRow(int from, int to, int position, boolean horizontal, int color, int[] pixels_2, int mapWidth_2)
  {
    if (horizontal) {
      int y = from;
      int yOffset_ = from * mapWidth_2;

      while (y < to) {
        pixels_2[position + yOffset_] = color;
        y++;
        yOffset_ += mapWidth_2;
      }
    }
    else {
      int yOffset_ = position * mapWidth_2;
      for (int x_ = from; x_ < to; x_++) {
        pixels_2[yOffset_ + x_] = color;
      }
    }
  }

  // Returns base with its alpha scaled by the alpha of color (or by its complement when invert is set).
  private static int blendColor(int color, int base, boolean invert)
  {
    int alpha_ = (color & 0xFF000000) >>> 24;
    // A colour with zero alpha is returned as is, not base. Example: colour alpha 128 on base
    // alpha 255 gives round(255 * 128/255) = 128, or 127 with invert.
    if (alpha_ == 0) {
      return color;
    }
    float currentRatio_ = 1.0F * alpha_ / 255.0F;
    if (invert) {
      currentRatio_ = 1.0F - currentRatio_;
    }
    int pixelAlpha_ = (base & 0xFF000000) >>> 24;
    pixelAlpha_ = Math.round(pixelAlpha_ * currentRatio_);
    int r_ = base & 0xFFFFFF | pixelAlpha_ << 24;

    return r_;
  }

  /**
   * Draws a prepared TileResult at the screen position plus its state offset. With a Transform it
   * draws the glow bitmap instead, shifted by the shadow's shift and direction. Example: shift 10
   * at direction 90 degrees gives an offset of (0, -10).
   */
  public static void drawEntry(Object target_2, DataSourceHolder entry_2, float angle_2, float ratio_2, float screenX_2, float screenY_2, int width_2, int height_2, TileResult loadEntry_2, boolean blend_2, Transform prepared_2, Renderer canvas)
  {
    Object canvas_2 = loadEntry_2.image;
    float realX_ = 0.0F;
    float realY_ = 0.0F;
    if (prepared_2 != null) {
      float radiusPixels_ = resolvePixels(entry_2.shadow.shift, width_2);
      float angleDegrees_ = resolveLength(entry_2.shadow.direction, 1);
      realX_ = (float) (radiusPixels_ * Math.cos(3.141592653589793D * angleDegrees_ / 180.0D));
      realY_ = (float) (-radiusPixels_ * Math.sin(3.141592653589793D * angleDegrees_ / 180.0D));
      canvas_2 = loadEntry_2.bitmap;
    }
    float rotation_;
    // A non-zero rotation in degrees becomes radians and is applied about the centre of the width
    // and height box, or about rotationCenter resolved against it. The pivot moves with the shadow
    // offset.
    if ((rotation_ = resolveLength(entry_2.rotation, 1)) == 0.0F) {
      canvas.drawImage2(target_2, canvas_2, screenX_2 + 0.0F + loadEntry_2.state.left + realX_, screenY_2 + 0.0F + loadEntry_2.state.top + realY_);
    }
    else {
      float width__ = screenX_2 + 0.0F + width_2 / 2;
      float height__ = screenY_2 + 0.0F + height_2 / 2;
      if (entry_2.rotationCenter != null) {
        width__ = Math.round(screenX_2 + 0.0F + resolveLength(entry_2.rotationCenter.first, width_2));
        height__ = Math.round(screenY_2 + 0.0F + resolveLength(entry_2.rotationCenter.second, height_2));
      }
      canvas.drawRotatedImage(target_2, canvas_2, screenX_2 + 0.0F + loadEntry_2.state.left + realX_, screenY_2 + 0.0F + loadEntry_2.state.top + realY_, (float) (3.141592653589793D * rotation_ / 180.0D), width__ + realX_, height__ + realY_, true);
    }
  }

  /**
   * The target is left untouched unless useColor is enabled and the colour is non-zero.
   */
  public static void drawOverlay(Object layerRef_2, DataSourceHolder entry, Bounds layoutRect_3, Renderer canvas)
  {
    if (entry.useColor == null || !entry.useColor.enabled2) {
      return;
    }
    if (entry.color == null || entry.color.value == 0) {
      return;
    }
    canvas.fillRect(layerRef_2, entry.color.value, layoutRect_3);
  }

  /**
   * Keeps the aspect ratio: the width ratio is tried first, and the height ratio is used if the
   * result would be too tall. Example: 400x200 into 100x80 gives 100x50; 200x400 into 100x80 gives
   * 40x80.
   */
  public static Object scaleToFit(int viewWidth, int viewHeight, Object canvassed, Renderer canvas)
  {
    Size mapDimensions_ = canvas.getImageSize(canvassed);
    float ratio_2 = 1.0F * viewWidth / mapDimensions_.width;
    if (ratio_2 * mapDimensions_.height > viewHeight) {
      ratio_2 = 1.0F * viewHeight / mapDimensions_.height;
    }
    return canvas.scaleImage(canvassed, Math.round(mapDimensions_.width * ratio_2), Math.round(mapDimensions_.height * ratio_2));
  }

  // Turns the arctangent of dy / dx into an angle in [0, 2 pi).
  public static double quadrantAngle(double scaledAngle, float dx, float dy)
  {
    double quadrantAngle_ = scaledAngle;
    // Example: dx = -1, dy = 1 gives atan(-1) + π = 3π/4; dx = 1, dy = -1 gives -π/4 + 2π = 7π/4.
    // dy = 0 ignores scaledAngle and gives 0 or π, and dx = 0 keeps the input angle.
    if (dy == 0.0F) {
      if (dx < 0.0F) {
        quadrantAngle_ = 3.141592653589793D;
      }
      else {
        quadrantAngle_ = 0.0D;
      }
    }
    else if (dx < 0.0F && dy > 0.0F || dx < 0.0F && dy < 0.0F) {
      quadrantAngle_ += 3.141592653589793D;
    }
    else if (dx > 0.0F && dy < 0.0F) {
      quadrantAngle_ = quadrantAngle_ + 3.141592653589793D + 3.141592653589793D;
    }
    return quadrantAngle_;
  }

  /**
   * A missing switch counts as off.
   */
  public static boolean isEnabled(Switch flag)
  {
    if (flag == null) {
      return false;
    }
    return flag.enabled2;
  }

  /**
   * Percent values are multiplied by the scale as stored, so number 0.25 against 200 gives 50.
   * Other units return the number unchanged, and null gives 0.
   */
  public static float resolveLength(FloatValue dim, int scale_2)
  {
    if (dim == null) {
      return 0.0F;
    }
    if (dim.unit == ValueUnit.Percent) {
      return scale_2 * dim.number;
    }
    return dim.number;
  }

  /**
   * A missing value counts as 0.
   */
  public static int resolveInteger(IntValue info)
  {
    if (info == null) {
      return 0;
    }
    return info.value;
  }

  /**
   * Like resolveLength but rounded to whole pixels, so 0.333 of 100 gives 33; null gives 0.
   */
  private static int resolvePixels(FloatValue entry, int length)
  {
    if (entry == null) {
      return 0;
    }
    if (entry.unit == ValueUnit.Percent) {
      return Math.round(length * entry.number);
    }
    return Math.round(entry.number);
  }

  /**
   * Same rounding as resolvePixels: percent values scale the length, others are rounded as they
   * are, and null gives 0.
   */
  public static int resolveExtent(FloatValue size_2, int scale_3)
  {
    if (size_2 == null) {
      return 0;
    }
    if (size_2.unit == ValueUnit.Percent) {
      return Math.round(scale_3 * size_2.number);
    }
    return Math.round(size_2.number);
  }

  /**
   * Width starts as the width fraction of the global width, and height follows from the aspect; if
   * that is too tall, height comes from the height fraction and width from the aspect. The sizes
   * are then corrected by the ratio of the two fractions. Example: global 200x100 at the origin,
   * fractions 0.5 and 0.5, aspect 2 and percent centre 0.5 give 50x50 at x = 25 + 100 - 50 = 75.
   */
  public static Bounds computeRect(DataSourceHolder channel_2, Bounds globalRect, float channelAspect_2)
  {
    int maxWidth_2 = Math.round(globalRect.width * channel_2.size.first.number);
    int maxHeight_ = Math.round(maxWidth_2 / channelAspect_2);
    if (maxHeight_ > globalRect.height) {
      maxHeight_ = Math.round(globalRect.height * channel_2.size.second.number);
      maxWidth_2 = Math.round(channelAspect_2 * maxHeight_);
    }
    float maxRatio_ = channel_2.size.first.number / channel_2.size.second.number;
    int correctedMaxWidth_ = channelAspect_2 > 1.0F ? Math.round(maxRatio_ * maxWidth_2 / channelAspect_2) : maxWidth_2;
    int correctedMaxHeight_ = channelAspect_2 >= 1.0F ? maxHeight_ : Math.round(maxHeight_ * channelAspect_2 / maxRatio_);
    float xPos_ = resolveLength(channel_2.center.first, correctedMaxWidth_) + globalRect.left + globalRect.width / 2 - correctedMaxWidth_;
    float yPos_ = resolveLength(channel_2.center.second, correctedMaxHeight_) + globalRect.top + globalRect.height / 2 - correctedMaxHeight_;
    Bounds rect_ = new Bounds(xPos_, yPos_, correctedMaxWidth_, correctedMaxHeight_);
    return rect_;
  }

  /**
   * Size is resolved against the map and the centre against that size, then shifted by half the
   * map minus the size. Example: a 400x300 map with 50% size and 50% centre gives 200x150 at left
   * 100 - (200 - 200) = 100 and top 75 - (150 - 150) = 75.
   */
  public static Bounds computeLayout(IndicatorSettings indicator, Size mapDimensions)
  {
    int scopeWidth_ = resolvePixels(indicator.size.first, mapDimensions.width);
    int scopeHeight_ = resolvePixels(indicator.size.second, mapDimensions.height);
    int scopeLeft_ = resolvePixels(indicator.center.first, scopeWidth_);
    scopeLeft_ -= scopeWidth_ - mapDimensions.width / 2;
    int scopeTop_ = resolvePixels(indicator.center.second, scopeHeight_);
    scopeTop_ -= scopeHeight_ - mapDimensions.height / 2;
    return new Bounds(scopeLeft_, scopeTop_, scopeWidth_, scopeHeight_);
  }
}
