/*
 * Drives the settings screen under Robolectric. It checks that each reset button clears only its
 * own counter in the shared activity tracker and announces the reset with a toast. It also checks
 * that an unparsable value in the form keeps Done from closing the screen.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.battery.monitor.ActivityTracker;
import app.timestarter.TimeStarterApp;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {
	@Test
	public void resetButtonsZeroTheirCounterAndAnIllegalIntervalIsRefused() {
		ActivityTracker tracker = TimeStarterApp.appState.activityTracker;
		// Both counters start non-zero, so the later assertions can show that the steps reset
		// leaves the distance untouched.
		tracker.stepsSinceReset.setValue(Integer.valueOf(120));
		tracker.distanceSinceReset.setValue(Float.valueOf(3.5F));
		TimeStarterSettings screen = Robolectric.buildActivity(TimeStarterSettings.class).setup().get();
		TimersScenariosTest.tap(screen, R.string.reset_steps_caption);
		assertEquals(0, tracker.stepsSinceReset.getValue());
		assertEquals(3.5F, tracker.distanceSinceReset.getValue());
		// The toast joins the generic done message and the message for this counter with " - ".
		assertEquals(screen.getString(R.string.counter_reset_done) + " - " + screen.getString(R.string.steps_reset_value), ShadowToast.getTextOfLatestToast());
		TimersScenariosTest.tap(screen, R.string.reset_distance_caption);
		assertEquals(0.0F, tracker.distanceSinceReset.getValue());

		((EditText) WeatherScreensTest.views(screen.findViewById(android.R.id.content), EditText.class, new ArrayList<View>()).get(1)).setText("x");
		// The second edit field was just set to "x". Done must refuse that value, so the activity
		// is still not finishing.
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		assertFalse(screen.isFinishing());
	}
}
