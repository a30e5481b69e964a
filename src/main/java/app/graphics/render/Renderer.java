/*
 * Drawing backend whose canvases, images and buffers are plain Objects; BitmapCanvasView casts
 * them to Canvas and Bitmap. It covers filling rectangles, placing and rotating images, drawing
 * model shapes, scaling, wrapping a buffer in a canvas, and bulk pixel reads and writes.
 */
package app.graphics.render;

import ru.rallerel.model.Base;

public interface Renderer {
    void fillRect(Object canvas, int fillColor, Bounds bounds);
    void drawImage2(Object canvas, Object image, float imageX1, float imageY1);

    void drawRotatedImage(Object canvas, Object image, float centerX, float centerY, float angle, float bounds_x,
                          float bounds_y, boolean antialiasing);

    Size getImageSize(Object image);
    boolean isPaintable(Object image);

    void drawShape(float centerX, float centerY, int maxWidth, int maxHeight, float bounds_x1, float bounds_y1,
                   int bounds_width, int bounds_height, Base shape, Object canvas, boolean antiAlias, boolean forceNoTextAntialiasing);
    Object wrapCanvas(Object image);
    Object createBuffer(Size size);
    Object scaleImage(Object image, int width, int height);
    void readPixels(Object image, int[] pixels, int x, int y, int width, int height);
    void writePixels(Object image, int[] pixels, int x, int y, int width, int height);
}
