/*
 * Renders watch faces built from the model's layers and figures and checks pixels of the result.
 * Small helpers build percent values, figures, painted composites and layers. show runs a face
 * through TileCombiner and ImageMonitor on their own threads, polls the main looper until a frame
 * is shown, and then draws the view into a bitmap. One test grows a hidden layer and resubmits it
 * as a tile. The last test renders single layers straight through LayerRenderer to check each
 * figure operation.
 */
package app.render.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import app.graphics.render.BitmapCanvasView;
import app.graphics.render.Bounds;
import app.graphics.render.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ru.rallerel.model.Component2;
import ru.rallerel.model.Composite;
import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.FigureLayer;
import ru.rallerel.model.FigureOperation;
import ru.rallerel.model.ImageLayer;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.model.OperationType;
import ru.rallerel.model.Paint;
import ru.rallerel.model.Base;
import ru.rallerel.model.ScaledLeaf;
import ru.rallerel.model.TrackLayer;
import ru.rallerel.shell.ShellUtils;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.ValuePair;
import ru.rallerel.watch.data.ValueRange;
import ru.rallerel.watch.data.ValueUnit;

/** Faces drawn by the render core into frames, and the rules that combine a layer's figures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceRenderTest {
	/**
	 * Opaque ARGB colours, in the int form that Bitmap.getPixel returns.
	 */
	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

	/**
	 * Percent values are parts of the layer, so 1 is the whole of it.
	 */
	static FloatValue pc(float f) { FloatValue v = new FloatValue(); v.number = f; v.unit = ValueUnit.Percent; return v; }
	static IntValue i(int n) { IntValue v = new IntValue(); v.value = n; return v; }
	static Switch on(boolean b) { Switch s = new Switch(); s.enabled2 = b; return s; }

	/** A figure at centre (x, y) with size (w, h), all in parts of the layer. */
	static FigureOperation op(Base f, OperationType t, float x, float y, float w, float h) {
		f.center = new ValueRange(pc(x), pc(y));
		f.size = new ValuePair(pc(w), pc(h));
		FigureOperation o = new FigureOperation();
		o.figure = f;
		o.operation = t;
		return o;
	}

	/**
	 * A composite filled with the given colour and border colour 0, holding its figures in the
	 * order given.
	 */
	static Composite painted(int fill, FigureOperation... ops) {
		Composite c = new Composite();
		c.paint = new Paint();
		c.paint.fillColor = i(fill);
		c.paint.borderColor = i(0);
		for (FigureOperation o : ops) c.figureOperations.add(o);
		return c;
	}

	/** Places a layer of half the face's size: (0, 0) is the top left corner, (1, 1) the bottom right. */
	static <T extends DataSourceHolder> T place(T layer, float x, float y) {
		layer.center = new ValueRange(pc(x), pc(y));
		layer.size = new ValuePair(pc(0.5f), pc(0.5f));
		// Each layer gets a fresh, empty mask list.
		layer.mask = new ArrayList<FigureOperation>();
		return layer;
	}

	/**
	 * A face of full size centred at the middle, holding the layers in the order given.
	 */
	static IndicatorSettings face(DataSourceHolder... layers) {
		IndicatorSettings face = new IndicatorSettings();
		face.size = new ValuePair(pc(1), pc(1));
		face.center = new ValueRange(pc(0.5f), pc(0.5f));
		for (DataSourceHolder l : layers) face.layers.add(l);
		return face;
	}

	/** Renders the face through TileCombiner and ImageMonitor into the view, and returns what the view draws. */
	static Bitmap show(IndicatorSettings face, BitmapCanvasView view) throws InterruptedException {
		ImageMonitor monitor = new ImageMonitor(view, "test");
		TileCombiner combiner = new TileCombiner(monitor, view, new Size(100, 100), view);
		combiner.resetSource(face, true);
		// the monitor shows a frame some 300 ms after it is made
		long until = 0;
		// Polls up to 250 times at 20 ms. Once a first frame exists, it keeps going another 500 ms
		// so that the view has shown it.
		for (int n = 0; n < 250 && (until == 0 || System.currentTimeMillis() < until); n++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			if (until == 0 && monitor.latestFrame() != null) until = System.currentTimeMillis() + 500;
		}
		Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(out));
		// Stops the combiner and the monitor so their threads do not outlive the test.
		combiner.release();
		monitor.terminate();
		return out;
	}

	@Test
	public void defaultFaceShowsItsHour() throws Exception {
		IndicatorSettings face = new ShellUtils().loadRawResource();
		Bitmap frame = show(face, new BitmapCanvasView(RuntimeEnvironment.getApplication()));
		int white = 0;
		// Counts pure white pixels along the middle row of the 100 by 100 frame.
		for (int x = 0; x < 100; x++) if (frame.getPixel(x, 50) == Color.WHITE) white++;
		assertTrue("the hour's white strokes cross the middle row", white > 3);
		// The top left corner is left transparent.
		assertEquals(Color.TRANSPARENT, frame.getPixel(2, 2));
	}

	@Test
	public void faceWithEachLayerKindIsDrawnIntoTheFrame() throws Exception {
		BitmapCanvasView view = new BitmapCanvasView(RuntimeEnvironment.getApplication());
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		Bitmap green = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		green.eraseColor(GREEN);
		try (FileOutputStream s = new FileOutputStream(new File(dir, "g.png"))) { green.compress(Bitmap.CompressFormat.PNG, 100, s); }
		// The image layer's path g.png is looked up in this directory.
		view.setCacheDir(dir);

		// By the placing rule, (0, 0) puts this layer on the top left quarter, x and y 0..49,
		// filled red. The image at (1, 0) fills the top right quarter, and the track at (0.5, 1)
		// the middle of the bottom half, x 25..74 and y 50..99.
		FigureLayer figure = place(new FigureLayer(), 0, 0);
		figure.figure = painted(RED, op(new ScaledLeaf(), OperationType.Addition, 0.5f, 0.5f, 1, 1));
		ImageLayer image = place(new ImageLayer(), 1, 0);
		image.imagePath = new StringValue();
		image.imagePath.text = "g.png";
		TrackLayer track = place(new TrackLayer(), 0.5f, 1);
		track.form = painted(BLUE, op(new Component2(), OperationType.Addition, 0.5f, 0.5f, 0.8f, 0.8f));
		track.pattern = painted(RED, op(new ScaledLeaf(), OperationType.Addition, 0.5f, 0.5f, 0.1f, 0.1f));
		track.elementNumber = i(4);
		track.trackCenter = new ValueRange(pc(0.5f), pc(0.5f));
		track.startArcPosition = pc(0);
		track.stopArcPosition = pc(1);
		track.isClockwise = on(false);
		track.isTrackIndependent = on(true);
		track.isOrientationNormal = on(false);
		track.isPatternOutwardOrClockwise = on(false);

		Bitmap frame = show(face(figure, image, track), view);
		assertEquals(RED, frame.getPixel(0, 0));
		assertEquals(RED, frame.getPixel(49, 49));
		assertEquals(GREEN, frame.getPixel(75, 25));
		// the track is an ellipse of radius 20 round (50, 75): its middle is the form, its four points carry the pattern
		assertEquals(BLUE, frame.getPixel(50, 75));
		assertEquals(RED, frame.getPixel(70, 75));
		assertEquals(RED, frame.getPixel(30, 75));
	}

	@Test
	public void aLayerShownAfterStartingHiddenIsDrawn() throws Exception {
		BitmapCanvasView view = new BitmapCanvasView(RuntimeEnvironment.getApplication());
		FigureLayer figure = place(new FigureLayer(), 0.5f, 0.5f);
		// The layer starts at size 0, so the first reset draws nothing of it.
		figure.size = new ValuePair(pc(0), pc(0));
		figure.figure = painted(RED, op(new ScaledLeaf(), OperationType.Addition, 0.5f, 0.5f, 1, 1));
		ImageMonitor monitor = new ImageMonitor(view, "test");
		TileCombiner combiner = new TileCombiner(monitor, view, new Size(100, 100), view);
		// one layer, fewer than the combining threads, and none of it drawn as a layer at first
		combiner.resetSource(face(figure), true);
		// Growing the layer after the reset and then submitting it as a pending tile must make it
		// appear.
		figure.size = new ValuePair(pc(1), pc(1));
		combiner.submit(Collections.singletonList(new PendingTile(figure, false)), System.currentTimeMillis(), null);
		Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// Polls for up to five seconds, drawing the view each time, until the centre turns red.
		for (int n = 0; n < 250 && out.getPixel(50, 50) != RED; n++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			view.draw(new Canvas(out));
		}
		combiner.release();
		monitor.terminate();
		assertEquals(RED, out.getPixel(50, 50));
	}

	@Test
	public void figuresCombineByTheirOperation() {
		BitmapCanvasView view = new BitmapCanvasView(RuntimeEnvironment.getApplication());
		// The renderer is called directly and its pixels are read right after, with no polling.
		LayerRenderer renderer = new LayerRenderer(view, view);
		// the left figure covers x 0..11, the right one x 8..19: sample x 4 (left only), 10 (both), 16 (right only)
		Object[][] expected = {
			{OperationType.Addition, RED, RED, RED},
			{OperationType.Subtraction, RED, 0, 0},
			{OperationType.Intersection, 0, RED, 0},
			{OperationType.FlippedSubtraction, 0, 0, RED},
			{OperationType.Invertion, RED, 0, RED},
		};
		for (Object[] row : expected) {
			FigureLayer layer = place(new FigureLayer(), 0.5f, 0.5f);
			layer.size = new ValuePair(pc(1), pc(1));
			// The first figure is added, and the second combines with it by the row's operation.
			// Centre 0.3 and width 0.6 of 20 pixels give x 0..12, and centre 0.7 gives 8..20.
			layer.figure = painted(RED, op(new ScaledLeaf(), OperationType.Addition, 0.3f, 0.5f, 0.6f, 1),
					op(new ScaledLeaf(), (OperationType) row[0], 0.7f, 0.5f, 0.6f, 1));
			// A fresh transparent bitmap for each row, so 0 in the table means no paint.
			Bitmap out = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
			renderer.renderLayer(new Size(20, 20), new Bounds(0, 0, 20, 20), layer, 1, new Canvas(out), null);
			assertEquals(row[0] + " at 4", row[1], out.getPixel(4, 10));
			assertEquals(row[0] + " at 10", row[2], out.getPixel(10, 10));
			assertEquals(row[0] + " at 16", row[3], out.getPixel(16, 10));
		}
	}
}
