package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.face.render.NtpClientTest;
import app.face.render.SyncRecord;
import app.timestarter.TimeStarterApp;
import localhost.SntpResponder;

@RunWith(RobolectricTestRunner.class)
public class ClockCheckTest {
	private static SyncRecord record() {
		return (SyncRecord) TimeStarterApp.appState.systemData.timeData.timeDifferenceData.getValue();
	}

	@Test
	public void theMeasuredOffsetIsStoredAndTheManualCorrectionMovesTheClock() throws Exception {
		String host = NtpClientTest.freeLoopback();
		TimeStarterApp.settings.setNtpServer(host);
		TimeStarterActivity screen = Robolectric.buildActivity(TimeStarterActivity.class).setup().get();
		try (SntpResponder responder = new SntpResponder(InetAddress.getByName(host), 4000, 0)) {
			screen.startButton.performClick();
			for (int i = 0; i < 400 && screen.startButton.getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		assertEquals(-4000, record().timestamp, 100);
		assertEquals(record().toString(), TimeStarterApp.settings.getSyncRecord());
		assertEquals("" + record().timestamp, screen.offsetText.getText().toString());

		View root = screen.findViewById(android.R.id.content);
		((EditText) WeatherScreensTest.views(root, EditText.class, new ArrayList<View>()).get(0)).setText("-7200000");
		((RadioButton) WeatherScreensTest.views(root, RadioButton.class, new ArrayList<View>()).get(0)).setChecked(true);
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		assertTrue(screen.isFinishing());
		assertEquals("-7200000 " + record().duration + " true false", TimeStarterApp.settings.getSyncRecord());
		int hours = (Integer) TimeStarterApp.appState.systemData.timeData.hours24Data.getValue();
		assertEquals((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24, hours);
	}
}
