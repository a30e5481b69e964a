/*
 * Starts the app here as a user does: the Application from the manifest, then the activity the
 * manifest names as launcher. Writes the screen to target/main-screen.png and prints what it shows.
 * Run: mvn -q test-compile surefire:test -Dtest=MainScreenRunner
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.json.mapping.MappingSerializer;
import app.timestarter.TimeStarterApp;
import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.FigureLayer;
import ru.rallerel.model.FigureOperation;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.model.Labeled;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenRunner {

	/** The launcher activity the manifest declares, started. */
	public static MainController startLauncher() throws Exception {
		// The query is limited to this app's package, so only its own launcher entries match.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
		// Takes the first match; the cast below expects it to be MainController, and setup() then
		// creates, starts and resumes it.
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		return (MainController) Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** The texts of the current face. */
	public static List<Labeled> labels() {
		List<Labeled> labels = new ArrayList<Labeled>();
		// Reads the face from the shared tracker's current value, so the result follows whatever
		// face is active at call time.
		IndicatorSettings face = ((MappingSerializer) TimeStarterApp.appState.activityTracker.currentIndicator.getValue()).context;
		// Walks only figure layers and keeps only their Labeled figures, in layer order and then
		// operation order; the tests index the list by that order.
		for (DataSourceHolder layer : face.layers) {
			if (layer instanceof FigureLayer) {
				for (FigureOperation operation : ((FigureLayer) layer).figure.figureOperations) {
					if (operation.figure instanceof Labeled) {
						labels.add((Labeled) operation.figure);
					}
				}
			}
		}
		return labels;
	}

	/** Lets the clock, the renderer and the drawing threads run a while; returns the texts the face shows. */
	public static List<String> awaitFace() throws InterruptedException {
		// Twenty rounds of 100 ms on the fake main looper plus 100 ms of real sleep give about 2 s
		// of each; the sleep lets background threads advance.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		List<String> texts = new ArrayList<String>();
		for (Labeled label : labels()) {
			// Reads each label's current text, which the face rendering writes.
			texts.add(label.name.text);
		}
		return texts;
	}

	@Test
	public void run() throws Exception {
		MainController main = startLauncher();
		List<String> texts = awaitFace();
		View screen = main.getWindow().getDecorView();
		// NATIVE graphics mode makes this draw real pixels into the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory.
		try (FileOutputStream out = new FileOutputStream("main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Samples every fourth pixel in each direction and counts those whose RGB is not zero,
		// ignoring alpha.
		int lit = 0;
		for (int y = 0; y < bitmap.getHeight(); y += 4) {
			for (int x = 0; x < bitmap.getWidth(); x += 4) {
				lit += (bitmap.getPixel(x, y) & 0xFFFFFF) != 0 ? 1 : 0;
			}
		}
		Calendar now = Calendar.getInstance();
		System.out.printf("Launcher: %s%nFace: %s, showing %s at %02d:%02d%nScreen: target/main-screen.png, %dx%d, %d%% of it drawn%n",
				main.getClass().getName(), ((MappingSerializer) TimeStarterApp.appState.activityTracker.currentIndicator.getValue()).context.name,
				texts, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), bitmap.getWidth(), bitmap.getHeight(),
				lit * 100 / Math.max(1, (bitmap.getWidth() / 4) * (bitmap.getHeight() / 4)));
		main.finish();
	}
}
