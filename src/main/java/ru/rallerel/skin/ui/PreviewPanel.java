/*
 * The panel shows frames from a tile-combining engine and is also that engine's drawing backend:
 * it makes buffers, copies int pixels, draws placeholder shapes and rotated images, loads image
 * files through a cache, and takes finished frames in onFrame. The constructor wires an
 * ImageMonitor and a TileCombiner to this panel. Document changes go to the engine through
 * resetSource or submit, and onFrame stores the frame in previewImage and repaints. One mutable
 * Dimension holds the panel size; the Swing size overrides, the engine render params, the
 * drawImage2 clipping and the round mask all read it. Mouse drags and wheel turns change the
 * centre and size of the last DataSourceHolder layer and then re-render.
 */
package ru.rallerel.skin.ui;

import app.render.layer.TileCombiner;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.render.layer.FrameListener;
import app.render.layer.ImageMonitor;
import app.render.layer.LayerRenderer;
import app.render.layer.PendingTile;
import app.render.layer.TileResult;
import app.graphics.render.Bounds;
import app.graphics.render.ImageLoader;
import app.graphics.render.Renderer;
import app.graphics.render.Size;
import ru.rallerel.model.ArcShape;
import ru.rallerel.model.Angled;
import ru.rallerel.model.Base;
import ru.rallerel.model.Component2;
import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.FontShape;
import ru.rallerel.model.ImageShape;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.model.ScaledFrame;
import ru.rallerel.model.ScaledLeaf;
import ru.rallerel.core.swing.PanelBase;
import ru.rallerel.shell.Logger;
import ru.rallerel.shell.WorkerThread;

/**
 * UI-панель редактора: показывает отрисованное изображение и обрабатывает события мыши.
 */
public final class PreviewPanel extends PanelBase implements FrameListener, Renderer, ImageLoader {
    /**
     * Latest frame set by onFrame; paintPanel draws nothing while it is null, so the panel stays
     * blank until the first frame arrives.
     */
    private BufferedImage previewImage;
    /**
     * Size shared by several parts of the class: setPreferredSize changes this object in place,
     * the three size getters return it as is, and drawImage2 and the round mask in paintPanel clip
     * to it.
     */
    private Dimension size = new Dimension(480, 480);
    
    // слушатель действий
    EditorListener listener;

    // последняя точка перетаскивания мышью
    Point dragStart;

    /**
     * Frame monitor handed to the engine; renderDocument and renderToImage block on its awaitFrame
     * to get a finished image.
     */
    private ImageMonitor renderer;
    TileCombiner engine;

    /**
     * Current form; setShape reads it before overwriting it to decide which side to keep.
     */
    private ShapeKind shape = ShapeKind.Square;
    /**
     * Fallback directory for image names that loadImage cannot find as given; set through
     * setCacheDir.
     */
    private File baseDirectory;

    /**
     * Кэш загруженных изображений.
     * <p/>
     * Ключ имеет вид name+zoom.
     */
    private Map imageCache = new Hashtable();

    /**
     * Поток, в котором выполняются отложенные задачи.
     */
    private WorkerThread executor = new WorkerThread("postDelayed thread", true, new Logger(false));

    public PreviewPanel() {
        // размер окна

        setPreferredSize(size);
        // setPreferredSize above runs before engine is assigned, so its engine update is skipped;
        // the engine gets the starting 480x480 size through its constructor instead.
        setAlignmentY(Component.CENTER_ALIGNMENT);

        renderer = new ImageMonitor(this, "PanelMonitor");
        // The monitor must exist first because it is a constructor argument here; the panel itself
        // is passed in two of the argument positions.
        engine = new TileCombiner(renderer, PreviewPanel.this, new Size(size.width, size.height), this);

        // слушатели

        addMouseListener(new PressListener(this));
        addMouseMotionListener(new DragListener(this));
        addMouseWheelListener(new WheelListener(this));
    }

    /**
     * Переключить форму, сохранив по возможности прежний размер.
     * Поддерживаемые формы: Круг, Квадрат, Широкий и Высокий прямоугольники
     */
    public void setShape(ShapeKind shape) {
        // Picks the side to keep: width for Square, Wide and Round, height for Tall; 480 stays
        // only if the current form matches no case. Example: Wide 480x360 switching to Tall keeps
        // 480 and becomes 360x480.
        int original = 480;
        switch (this.shape) {
            case Square:
                original = this.size.width;
                break;
            case Wide:
                original = this.size.width;
                break;
            case Tall:
                original = this.size.height;
                break;
            case Round:
                original = this.size.width;
                break;
        }

        this.shape = shape;

        switch (shape) {
            case Square:
                size = new Dimension(original, original);
                break;
            case Round:
                size = new Dimension(original, original);
                break;
            case Wide:
                // Example: 480 / 1.3333 = 360.009, truncated by the cast to 360.
                size = new Dimension(original, (int) (original / 1.3333));
                break;
            case Tall:
                size = new Dimension((int) (original / 1.3333), original);
                break;
        }

        // обновляем размер движка

        engine.setRenderParams(new Size(size.width, size.height));

        // size was already replaced above, so this copies the new Dimension onto itself, sets
        // Swing min and max, and pushes the size to the engine again.
        setPreferredSize(size);
        revalidate();
        // With no document loaded, only the size changes and nothing is re-rendered.
        if (engine.getSource() == null)
            return;

        // Each layer is cast to DataSourceHolder and queued as a PendingTile with a false flag, so
        // the loop expects every layer to have that type.
        List tiles = new ArrayList();
        for (Object element : engine.getSource().layers) {
            tiles.add(new PendingTile((DataSourceHolder) element, false));
        }

        // сбрасываем кэш и перерисовываем все элементы
        imageCache.clear();
        // Cached images are dropped first so the new tiles load images afresh; the batch is
        // stamped with the current time.
        engine.submit(tiles, System.currentTimeMillis(), null);
    }

    /**
     * Loads a new document: clears the image cache and makes the engine take the document and
     * re-render it.
     */
    public void loadDocument(IndicatorSettings document) {
        imageCache.clear();
        engine.resetSource(document, true);
    }

    public void setListener(EditorListener l) {
        listener = l;
    }

    /**
     * Вернуть последний узел формы, если имеется
     */
    public static DataSourceHolder findLastHandle(IndicatorSettings document) {
        if (document == null)
            return null;

        for (int i = document.layers.size() - 1; i >= 0; i--)
            if (document.layers.get(i) instanceof DataSourceHolder)
                return document.layers.get(i);
        return null;
    }

    @Override
    protected void paintPanel(Graphics g) {
        // Fills a square with side max(width, height) in fully transparent black before drawing
        // the frame at the origin, so no earlier content shows through.
        if (previewImage == null)
            return;

        g.setColor(new Color(0, true));
        g.fillRect(0, 0, Math.max(size.height, size.width), Math.max(size.height, size.width));
        g.drawImage(previewImage, 0, 0, null);

        if (shape == ShapeKind.Round) {
            // покрываем остаток экрана

            // для каждой строки закрашиваем черным части слева и справа от круга

            g.setColor(Color.black);

            // For Round, setShape makes the size square, so the circle is centred and touches all
            // four edges; for 480x480, x0 = y0 = r = 240 and r2 = 57600.
            int x0 = size.width / 2;
            int y0 = size.height / 2;

            int r = Math.min(x0, y0);
            int r2 = r * r;

            // Each row is scanned twice: the first loop finds the first pixel inside the circle
            // and blacks out the row up to it; the second continues from there to the first pixel
            // outside and blacks out the rest. Example, 480x480, y = 100: dy2 = 19600, so inside
            // means dx2 < 38000, i.e. |dx| <= 194; black fills 0..46 and 435..480.
            for (int y = 0; y < size.height; y++) {
                int x = 0;

                while (x < size.width) {
                    int dx = x - x0;
                    int dy = y - y0;
                    int d2 = dx * dx + dy * dy;

                    if (d2 < r2) {
                        g.drawLine(0, y, x, y);
                        break;
                    }
                    x++;
                }

                while (x < size.width) {
                    int dx = x - x0;
                    int dy = y - y0;
                    int d2 = dx * dx + dy * dy;

                    if (d2 >= r2) {
                        g.drawLine(x, y, size.width, y);
                        break;
                    }
                    x++;
                }
            }
        }
    }

    @Override
    public TileResult loadImage(String name, int zoom) {
        // The cache key is the name joined with the zoom, so the same file asked for at another
        // zoom is read and stored again.
        String key = name + zoom;
        TileResult cached = (TileResult) imageCache.get(key);
        if (cached != null) return cached;

        // The name is tried first as a path of its own (absolute or relative to the working
        // directory); only when that does not exist is it resolved against baseDirectory.
        File f = new File(name);
        if (!f.exists())
            f = new File(baseDirectory, name);

        BufferedImage image;
        try {
            image = ImageIO.read(f);
            // ImageIO.read gives null when no reader accepts the file; turning that into an
            // IOException sends both failure kinds through the same logging and null return.
            // Failures are not cached, so a later call tries the file again.
            if (image == null) {
                throw new IOException("Unable to read image at " + name);
            }
        } catch (IOException e) {
            System.out.println("file=" + f + ", canRead=" + f.canRead() + ", exists=" + f.exists() + ", currentDirectory=" + baseDirectory);
            e.printStackTrace();
            return null;
        }

        // Other image types are redrawn into an int ARGB image so the int[] pixel copies used by
        // the engine work on every cached image.
        if (image.getType() != BufferedImage.TYPE_INT_ARGB) {
            BufferedImage replacement = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics g = replacement.getGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
            image = replacement;
        }
        TileResult tr = new TileResult(image, sizeOf(image));
        imageCache.put(key, tr);
        return tr;
    }

    @Override
    public void setCacheDir(File cacheDirectory) {
        this.baseDirectory = cacheDirectory;
    }

    public File getBaseDirectory() {
        return baseDirectory;
    }

    @Override
    public void clear() {
        // игнорируем
    }

    /**
     * Returns null when the BufferedImage constructor throws, for example on a zero or negative
     * width or height. The transfer-type check makes sure the raster takes int[] arrays in
     * getDataElements and setDataElements.
     */
    private static BufferedImage createIntImage(int width, int height) {
        BufferedImage image;
        try {
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (image.getRaster().getTransferType() != DataBuffer.TYPE_INT) {
            throw new IllegalArgumentException("Image does not support int type pixel storage");
        }
        return image;
    }


    /**
     * Рисует круг заданного радиуса, вписанный в угол при вершине corner между направлениями на две другие точки.
     */
    private static void drawCircleThroughPoints(Point corner, int radius, Point first, Point second, Graphics g) {
        int xA = first.x - corner.x;
        int yA = first.y - corner.y;
        int xB = second.x - corner.x;
        int yB = second.y - corner.y;
        // A vertical offset (x = 0) would divide by zero in atan, so it gets PI/2 when y > 0 and
        // 3*PI/2 otherwise; other cases pass the raw offsets to quadrantAngle.
        double angleA = LayerRenderer.quadrantAngle(xA != 0 ? Math.atan(1. * yA / xA) : Math.PI / 2. + (yA > 0 ? 0 : Math.PI), xA, yA);
        double angleB = LayerRenderer.quadrantAngle(xB != 0 ? Math.atan(1. * yB / xB) : Math.PI / 2. + (yB > 0 ? 0 : Math.PI), xB, yB);
        if (Math.max(angleA, angleB) - Math.min(angleA, angleB) >= Math.PI) {
            if (angleA < angleB) {
                angleA += Math.PI + Math.PI;
            } else {
                angleB += Math.PI + Math.PI;
            }
        }

        double phi = Math.max(angleA, angleB) - Math.min(angleA, angleB);
        double angleC = Math.min(angleA, angleB);

        double R0 = radius / Math.sin(phi / 2);
        g.fillOval((int) (corner.x + R0 * Math.cos(angleC + phi / 2)) - radius, (int) (corner.y + R0 * Math.sin(angleC + phi / 2)) - radius, radius * 2, radius * 2);
    }

    /**
     * Runs the same steps as loadDocument: clears the cache and hands the document to the engine
     * for a full re-render.
     */
    public void reloadDocument(IndicatorSettings document, boolean force) {
        imageCache.clear();
        engine.resetSource(document, true);
    }

    /**
     * Synchronous render: resets the source and blocks on the monitor for the next frame with a
     * 4000 limit, returning that frame as a BufferedImage.
     */
    public BufferedImage renderDocument(IndicatorSettings document) {
        imageCache.clear();
        engine.resetSource(document, true);
        return (BufferedImage) renderer.awaitFrame(4000);
    }

    /**
     * Отрисовать текущий документ в изображение заданного размера
     */
    public BufferedImage renderToImage(Dimension dimension, boolean overlay) {
        // Renders the current document at another size and overlay setting, then puts both
        // settings back. The panel's own size field is not changed, and putting the settings back
        // does not start a new render.
        Size previousSize = engine.getRenderParams();
        engine.setRenderParams(new Size(dimension.width, dimension.height));
        imageCache.clear();
        boolean previousOverlay = engine.isOverlayEnabled();
        if (engine.isOverlayEnabled() != overlay)
            engine.setOverlayEnabled(overlay);
        // Passing the engine's own document back in is what triggers the re-render with the
        // temporary size and overlay.
        engine.resetSource(engine.getSource(), true);
        BufferedImage image = (BufferedImage) renderer.awaitFrame(4000);
        engine.setRenderParams(previousSize);
        if (engine.isOverlayEnabled() != previousOverlay)
            engine.setOverlayEnabled(previousOverlay);
        return image;
    }

    public TileCombiner getEngine() {
        return engine;
    }

    public IndicatorSettings getDocument() {
        return engine.getSource();
    }

    public void setOverlayEnabled(boolean enabled) {
        engine.setOverlayEnabled(enabled);
    }

    /**
     * Copies into the shared size object in place so its identity never changes. The min and max
     * are set through super because this class overrides setMaximumSize and setMinimumSize to call
     * back here, so calling them directly would recurse without end.
     */
    @Override
    public void setPreferredSize(Dimension dimension) {
        size.width = dimension.width;
        size.height = dimension.height;
        super.setMaximumSize(dimension);
        super.setMinimumSize(dimension);
        if (engine != null)
            engine.setRenderParams(new Size(dimension.width, dimension.height));
    }

    @Override
    public void setMaximumSize(Dimension dimension) {
        setPreferredSize(dimension);
    }

    @Override
    public void setMinimumSize(Dimension dimension) {
        setPreferredSize(dimension);
    }

    @Override
    public Dimension getPreferredSize() {
        // Returns the live field, not a copy; changing the result changes the panel size without
        // updating the engine.
        return size;
    }

    @Override
    public Dimension getMaximumSize() {
        return size;
    }

    @Override
    public Dimension getMinimumSize() {
        return size;
    }

    private static Size sizeOf(BufferedImage tileImage) {
        return new Size(tileImage.getWidth(), tileImage.getHeight());
    }


    private static void readPixels(BufferedImage source, int[] pixels, int x, int y, int w, int h) {
        // On an int ARGB raster each array element is one packed pixel, so pixels must hold at
        // least w*h ints.
        source.getRaster().getDataElements(x, y, w, h, pixels);
    }

    private static void writePixels(BufferedImage image, int[] pixels, int x, int y, int w, int h) {
        image.getRaster().setDataElements(x, y, w, h, pixels);
    }

    /**
     * Настраивает сглаживание контуров и текста
     */
    private static void applyRenderingHints(Graphics g, boolean antialiasing, boolean forceNoTextAntialiasing) {
        Graphics2D g2d = (Graphics2D) g;
        if (forceNoTextAntialiasing)
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        else
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (antialiasing)
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        else
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
    }

    /**
     * Вернуть последнее отображение
     */
    public BufferedImage getPreviewImage() {
        return previewImage;
    }

    @Override
    public void scheduleTask(int delay, Runnable task) {
        // The delay and task are handed together to the worker thread; no delay handling happens
        // on the caller's thread.
        executor.addTask(new DelayedTask(this, delay, task));
    }

    @Override
    public void drawImage2(Object ctx, Object image, float x0, float y0) {
        Graphics g = (Graphics) ctx;
        BufferedImage image2 = (BufferedImage) image;

        // пересечение с рабочей поверхностью

        float x00 = Math.max(0, x0);
        float y00 = Math.max(0, y0);
        float x1 = Math.min(x0 + image2.getWidth(), size.width);
        float y1 = Math.min(y0 + image2.getHeight(), size.height);
        float w2 = x1 - x00;
        float h2 = y1 - y00;
        
        // изображение не пересекается с нашей поверхностью

         if ((x00 >= x1 || y00 >= y1)) {
            return;
         }

        // изображение совпадает с поверхностью целиком

        if (x0 == 0 && y0 == 0 && size.width == image2.getWidth() && size.height == image2.getHeight()) {
            // An image that exactly matches the surface is drawn as is, with no copy.
            g.drawImage(image2, (int) x0, (int) y0, null);
            return;
        }

        // выводим только видимую часть

        int[] pixels = new int[(int) (w2 * h2)];

        float px0 = x0 < 0 ? -x0 : 0;
        float py0 = y0 < 0 ? -y0 : 0;

        float px1 = x0 + image2.getWidth() - size.width;
        float py1 = y0 + image2.getHeight() - size.height;

        // The visible width takes away the left cut px0 and, when the image sticks out past the
        // right edge, that overhang px1 as well; height works the same way. In the example wp =
        // 100 - 30 = 70 and hp = 100 - 70 = 30, matching the 2100-pixel array.
        float wp = image2.getWidth() - (px1 < 0 ? px0 : px1 + px0);
        float hp = image2.getHeight() - (py1 < 0 ? py0 : py1 + py0);

        readPixels(image2, pixels, (int) px0, (int) (py0), (int) wp, (int) hp);
        // The visible pixels go into a new ARGB image, which is then drawn at the clipped top-left
        // corner (x00, y00).
        BufferedImage resized = new BufferedImage((int) wp, (int) hp, BufferedImage.TYPE_INT_ARGB);
        writePixels(resized, pixels, 0, 0, (int) wp, (int) hp);

        g.drawImage(resized, (int) (x00), (int) (y00), null);
    }

    @Override
    public Object createBuffer(Size size) {
        // Engine buffers are int ARGB images, or null when createIntImage fails.
        return createIntImage(size.width, size.height);
    }

    @Override
    public void readPixels(Object image, int[] pixels, int x, int y, int w, int h) {
        readPixels((BufferedImage) image, pixels, x, y, w, h);
    }

    @Override
    public void onFrame(Object paintableObject, boolean done, long started) {
        // Keeps whatever frame is delivered and asks Swing to repaint; paintPanel then draws it.
        this.previewImage = (BufferedImage) paintableObject;
        repaint();
    }

    @Override
    public void fillRect(Object ctx, int color, Bounds box) {
        Graphics g = (Graphics) ctx;
        // The colour int is read with its alpha byte; the box's float left and top are truncated
        // to whole pixels.
        g.setColor(new Color(color, true));
        g.fillRect((int) box.left, (int) box.top, box.width, box.height);
    }

    @Override
    public Object wrapCanvas(Object buffer) {
        BufferedImage image = (BufferedImage) buffer;
        // Each call makes a new Graphics2D on the buffer; isPaintable is what disposes it.
        return image.createGraphics();
    }

    @Override
    public Size getImageSize(Object image) {
        return sizeOf((BufferedImage) image);
    }

    @Override
    public void writePixels(Object targetBuffer, int[] pixels, int x, int y, int w, int h) {
        writePixels((BufferedImage) targetBuffer, pixels, x, y, w, h);
    }

    @Override
    public void drawShape(float x0, float y0, int w, int w2, float taxX, float taxY, int widthBase, int heightBase, Base shape, Object ctx, boolean forceAntialiasing, boolean forceNoTextAntialiasing) {
        Graphics g = (Graphics) ctx;

        // не нужно рисовать

        if (w <= 0 || w2 <= 0)
            return;

        int x0i = (int) x0;
        int y0i = (int) y0;
        int w1i = (int) taxX;
        int w2i = (int) taxY;

        applyRenderingHints(g, forceAntialiasing, forceNoTextAntialiasing);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(new Color(0xff888888));

        // поворот фигуры в градусах
        float theta = LayerRenderer.resolveLength(shape.rotation, 1);
        if (theta != 0)
            g2d.rotate(-theta * Math.PI / 180., x0i + w / 2, y0i + w2 / 2);

        // фигуры

        if (shape instanceof ScaledLeaf) {
            // The corner radius is resolved against w and doubled because fillRoundRect takes the
            // arc width and height, not a radius; a resolved 12 gives arcs of 24.
            float angle = LayerRenderer.resolveLength(((ScaledLeaf) shape).cornerRadius, w) * 2.f;
            if (angle == 0)
                g2d.fillRect(x0i, y0i, w, w2);
            else
                g2d.fillRoundRect(x0i, y0i, w, w2, Math.round(angle), Math.round(angle));
        } else if (shape instanceof ArcShape) {
            int theta1 = LayerRenderer.resolveExtent(((ArcShape) shape).startAngle, 1);
            int theta2 = LayerRenderer.resolveExtent(((ArcShape) shape).stopAngle, 1);
            float thickness = LayerRenderer.resolveLength(((ArcShape) shape).thickness, w);
            Stroke originalStroke = g2d.getStroke();
            g2d.setStroke(new BasicStroke(thickness));
            // drawArc takes a start angle and an extent, so the extent is stop minus start; start
            // 30 and stop 120 draw 90 degrees counter-clockwise from 30. The previous stroke is
            // put back after the arc.
            g2d.drawArc(x0i, y0i, w, w2, theta1, theta2 - theta1);
            g2d.setStroke(originalStroke);
        } else if (shape instanceof Angled) {
            int theta1 = LayerRenderer.resolveExtent(((Angled) shape).startAngle, 1);
            int theta2 = LayerRenderer.resolveExtent(((Angled) shape).stopAngle, 1);
            g2d.fillArc(x0i, y0i, w, w2, theta1, theta2 - theta1);
        } else if (shape instanceof Component2) {
            g2d.fillOval(x0i, y0i, w, w2);
        } else if (shape instanceof ScaledFrame) {
            // Triangle with its base along the bottom edge and its apex on the top edge, moved a1
            // pixels from the horizontal centre.
            int a1 = LayerRenderer.resolveExtent(((ScaledFrame) shape).topOffset, w);

            int radiusBase = LayerRenderer.resolveExtent(((ScaledFrame) shape).cornerRadius, w);

            if (radiusBase != 0) {
                // треугольник со скругленными углами
                Polygon polygon = new Polygon();

                // angleA and angleB are the angles of the left and right sides measured from the
                // vertical through the apex; phi is half the apex angle, and R0Cosphi is how far
                // from the apex the rounded corner meets each side. Example w = w2 = 100, a1 = 0,
                // radius 10: angles are +-0.4636, R0 = 22.36, R0Cosphi = 20, so A and B sit 8.94
                // pixels either side of the apex and 17.89 below it.
                float apexX = x0i + w / 2 + a1;
                double angleA = Math.atan((apexX - x0i) / w2);
                double angleB = Math.atan((apexX - x0i - w) / w2);

                double phi = (angleA - angleB) / 2;
                double R0 = radiusBase / Math.sin(phi);
                double R0Cosphi = R0 * Math.cos(phi);

                float Ax = (float) (apexX - R0Cosphi * Math.sin(angleB));
                float Ay = (float) (y0i + R0Cosphi * Math.cos(angleB));

                float Bx = (float) (apexX - R0Cosphi * Math.sin(angleA));
                float By = (float) (y0i + R0Cosphi * Math.cos(angleA));

                polygon.addPoint(Math.round(Bx), Math.round(By));
                polygon.addPoint(Math.round(Ax), Math.round(Ay));


                // angleB + PI/2 is the inner angle at the bottom-right corner, and RR0Cosphi is
                // how far from that corner the rounded corner meets each side. In the same example
                // the corner is 1.107 rad, so the distance is 10 / tan(0.5536) = 16.18: D lies on
                // the base and C on the right side, each 16.18 from the corner.
                double angleD = (angleB + Math.PI / 2) / 2;
                double RR0 = radiusBase / Math.sin(angleD);
                double RR0Cosphi = RR0 * Math.cos(angleD);

                float Dx = (float) (x0i + w - RR0Cosphi);
                float Dy = y0i + w2;

                float Cx = (float) (x0i + w + RR0Cosphi * Math.cos(Math.PI / 2 - angleB));
                float Cy = (float) (y0i + w2 - RR0Cosphi * Math.sin(Math.PI / 2 - angleB));

                polygon.addPoint(Math.round(Cx), Math.round(Cy));
                polygon.addPoint(Math.round(Dx), Math.round(Dy));

                // The bottom-left corner follows the same rule with the inner angle PI/2 - angleA;
                // E lies on the base and F on the left side.
                double angleH = (Math.PI / 2 - angleA) / 2;
                double Rh = radiusBase / Math.sin(angleH);
                double RRh = Rh * Math.cos(angleH);

                float Ex = (float) (x0i + RRh);
                float Ey = y0i + w2;

                float Fx = (float) (x0i + RRh * Math.cos(Math.PI / 2 - angleA));
                float Fy = (float) (y0i + w2 - RRh * Math.sin(Math.PI / 2 - angleA));

                polygon.addPoint(Math.round(Ex), Math.round(Ey));
                polygon.addPoint(Math.round(Fx), Math.round(Fy));

                // The points in order B, A, C, D, E, F form a hexagon with the three corners cut
                // off; the circles below fill those cuts.
                g2d.fillPolygon(polygon);

                // Each circle fits into one vertex with the given radius and touches both sides at
                // the points used for the hexagon, which rounds all three corners.
                drawCircleThroughPoints(new Point(x0i, y0i + w2), radiusBase, new Point(x0i + w, y0i + w2), new Point(x0i + w / 2 + a1, y0i), g2d);
                drawCircleThroughPoints(new Point(x0i + w, y0i + w2), radiusBase, new Point(x0i, y0i + w2), new Point(x0i + w / 2 + a1, y0i), g2d);
                drawCircleThroughPoints(new Point(x0i + w / 2 + a1, y0i), radiusBase, new Point(x0i + w, y0i + w2), new Point(x0i, y0i + w2), g2d);

            } else {
                int[] xPoints = new int[]{
                    x0i,
                    x0i + w,
                    x0i + w / 2 + a1
                };
                int[] yPoints = new int[]{
                    y0i + w2,
                    y0i + w2,
                    y0i
                };
                g2d.fillPolygon(xPoints, yPoints, 3);
            }
        } else if (shape instanceof FontShape) {
            // Blank text or a zero height draws nothing. The font size is the box height w2, and a
            // null font name gives the default family.
            if (!"".equals(((FontShape) shape).name.text.trim()) && w2 > 0) {
                FontShape text = (FontShape) shape;
                int flags = 0;
                if (text.fontBold != null && text.fontBold.enabled2) flags |= Font.BOLD;
                if (text.fontItalic != null && text.fontItalic.enabled2) flags |= Font.ITALIC;
                Font font = new Font(text.fontName != null ? text.fontName.text : null, flags, w2);
                FontRenderContext context = g2d.getFontRenderContext();
                TextLayout textLayout = new TextLayout(text.name.text, font, context);

                Rectangle2D rec = textLayout.getBounds();
                // The width includes the bounds' x offset, so the text is centred on its visual
                // extent rather than its origin.
                int textWidth = (int) Math.round(rec.getWidth() + rec.getX());
                int textHeight = (int) Math.round(rec.getHeight() + rec.getHeight() + rec.getY());

                // это не координаты центра, а точки на линии основания

                int cx = LayerRenderer.resolveExtent(text.center.first, widthBase) + w1i;
                int cy = LayerRenderer.resolveExtent(text.center.second, heightBase) + w2i;

                g2d.setColor(new Color(0xff888888, true));
                g2d.setFont(font);

                g2d.drawString(text.name.text, cx - textWidth / 2, cy + textHeight / 2);
            }
        } else if (shape instanceof ImageShape) {
            ImageShape imageShape = (ImageShape) shape;
            TileResult imageHolder;
            // Images go through this panel's own cache at zoom 0; a blank path or a failed load
            // draws nothing.
            if (imageShape.imagePath.text != null && !imageShape.imagePath.text.trim().equals("")
                    && (imageHolder = loadImage(imageShape.imagePath.text, 0)) != null) {
                // The image is scaled to fit the box and then centred in it, using the size of the
                // scaled result.
                Image toDraw = (Image) LayerRenderer.scaleToFit(w, w2, (BufferedImage) imageHolder.image, this);
                g2d.drawImage(toDraw, x0i + (w - toDraw.getWidth(null)) / 2, y0i + (w2 - toDraw.getHeight(null)) / 2, null);
            }
        }

        if (theta != 0)
            g2d.rotate(theta * Math.PI / 180., x0i + w / 2, y0i + w2 / 2);
    }

    @Override
    public void drawRotatedImage(Object ctx, Object image, float originX, float originY, float rotation, float centerX, float centerY, boolean antialiasing) {
        Graphics g = (Graphics) ctx;
        BufferedImage image2 = (BufferedImage) image;

        applyRenderingHints(g, antialiasing, false);
        Graphics2D g2d = (Graphics2D) g;
        AffineTransform at = g2d.getTransform();

        // поворот против часовой стрелки

        AffineTransform newAt = new AffineTransform();
        newAt.rotate(-rotation, centerX, centerY);
        g2d.transform(newAt);
        g2d.drawImage(image2, (int) originX, (int) originY, null);
        g2d.setTransform(at);
    }

    @Override
    public boolean isPaintable(Object ctx) {
        Graphics g = (Graphics) ctx;
        g.dispose();
        return true;
    }

    @Override
    public Object scaleImage(Object sourceImage, int newWidth, int newHeight) {
        BufferedImage image2 = (BufferedImage) sourceImage;
        
        Image newImage = image2.getScaledInstance(newWidth, newHeight, Image.SCALE_AREA_AVERAGING);
        if (newImage instanceof BufferedImage) return (BufferedImage) newImage;

        BufferedImage image = createIntImage(newWidth, newHeight);
        Graphics g = image.getGraphics();
        g.drawImage(newImage, 0, 0, null);
        g.dispose();
        return image;
    }

    /**
     * Перетаскивание последнего узла формы мышью
     */
    void handleDrag(MouseEvent event) {
        DataSourceHolder handle = findLastHandle(engine.getSource());
        if (handle == null)
            return;

        Point point = event.getPoint();
        if (dragStart == null) {
            dragStart = point;
            return;
        }

        // область документа на панели
        Dimension panelSize = getSize();
        IndicatorSettings document = engine.getSource();
        int side = Math.min(panelSize.width, panelSize.height);
        int docWidth = LayerRenderer.resolveExtent(document.size.first, side);
        int docHeight = LayerRenderer.resolveExtent(document.size.second, side);
        int docX = LayerRenderer.resolveExtent(document.center.first, side) - docWidth / 2;
        int docY = LayerRenderer.resolveExtent(document.center.second, side) - docHeight / 2;
        Rectangle documentBounds = new Rectangle(docX, docY, docWidth, docHeight);

        // область узла внутри документа
        int handleWidth = LayerRenderer.resolveExtent(handle.size.first, documentBounds.width);
        int handleHeight = LayerRenderer.resolveExtent(handle.size.second, documentBounds.height);
        int handleX = LayerRenderer.resolveExtent(handle.center.first, documentBounds.width) + documentBounds.x - handleWidth / 2;
        int handleY = LayerRenderer.resolveExtent(handle.center.second, documentBounds.height) + documentBounds.y - handleHeight / 2;
        Rectangle handleBounds = new Rectangle(handleX, handleY, handleWidth, handleHeight);

        int dx = point.x - dragStart.x;
        int dy = point.y - dragStart.y;
        int newX = handleBounds.x + dx;
        int newY = handleBounds.y + dy;
        // Example: document bounds (0, 0, 360, 360), handle box from x = 162 with width 36, dx =
        // 18: newX = 180, so the centre is (180 + 18 - 0) / 360 = 0.55.
        handle.center.first.number = (newX + handleBounds.width / 2.0F - documentBounds.x) / documentBounds.width;
        handle.center.second.number = (newY + handleBounds.height / 2.0F - documentBounds.y) / documentBounds.height;
        // Moving the start point to this event makes each step use only the offset since the last
        // drag event, so movement does not add up twice.
        dragStart = point;

        if (listener != null)
            listener.setFigurePosition(handle.center.first.number, handle.center.second.number);
        engine.resetSource(engine.getSource(), true);
    }

    /**
     * Масштабирование последнего узла формы колесом мыши
     */
    void handleWheel(MouseWheelEvent event) {
        DataSourceHolder handle = findLastHandle(engine.getSource());
        if (handle == null)
            return;

        // One notch (rotation 1) scales by 1 / 1.1 = 0.909 and the opposite notch (-1) by 1.1;
        // both axes use the same factor, so a size of 0.5 becomes 0.4545 or 0.55.
        float factor = (float) Math.pow(1.1, -event.getWheelRotation());
        handle.size.first.number = handle.size.first.number * factor;
        handle.size.second.number = handle.size.second.number * factor;

        if (listener != null)
            listener.setFigureScale(handle.size.first.number, handle.size.second.number);
        engine.resetSource(engine.getSource(), true);
        // Repaints at once with the stored frame; the rescaled shape appears when the engine
        // delivers the next frame through onFrame.
        repaint();
    }
}
