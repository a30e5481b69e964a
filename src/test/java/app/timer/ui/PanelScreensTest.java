/*
 * Checks panels that open as MonitorActivity, whether from a face gesture or from startPanel.
 * Tapping a panel's cell runs the cell's action, and a Bluetooth cell shows a spinner until the
 * adapter reports that it is on. The tests also check which gestures close the panel. Each case
 * saves its panel as the only entry of TimeStarterApp.settings, starts it, then builds a live
 * activity from the recorded start intent, since Robolectric only records starts. Closing is
 * checked through isFinishing after calls on a PanelActivity.PanelTimerListener made for the open
 * panel.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.complication.model.ActionType;
import app.complication.model.ComplicationSetting;
import app.complication.model.IntKey;
import app.complication.model.PanelAction;
import app.complication.model.PanelConfig;
import app.complication.model.TimeSource;
import app.complication.model.Value;
import app.complication.model.ValueAction;
import app.timestarter.TimeStarterApp;
import ru.rallerel.c.ui.gesture.PlaybackInfo;
import ru.rallerel.c.ui.gesture.PlayerState;

@RunWith(RobolectricTestRunner.class)
public class PanelScreensTest {

    @Test
    public void aSwipeOnTheFaceOpensItsPanelWhoseCellRunsItsActionAndTheOppositeSwipeClosesIt() throws Exception {
        // Panel 7 holds one cell, which switches the face to the timer.
        PanelConfig tools = new PanelConfig(7, "Tools");
        tools.actions.add(new PanelAction(null, 7, ActionType.TimeToTimer, null));
        TimeStarterApp.settings.setPanels(PanelConfig.serializeAll(Arrays.asList(tools)));
        MainController main = MainScreenRunner.startLauncher();
        ComplicationSetting swipeUp = new ComplicationSetting(PlayerState.Vertical, null, PlaybackInfo.Min);
        // The panel is named by its id as text, "7".
        TimeStarterApp.instance.saveAction(new ValueAction(swipeUp, ActionType.ActionPanel, "7"));

        new PlayerListener(main).onFling(PlayerState.Vertical, null, PlaybackInfo.Min);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), started.getComponent().getClassName());
        MonitorActivity panel = Robolectric.buildActivity(MonitorActivity.class, started).setup().get();
        // The first view with a click listener is taken as the cell.
        clickable(panel.rootLayout).performClick();
        assertEquals(TimeSource.Timer, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());

        // A fling in the same direction as the one that opened the panel leaves it open; the
        // reverse direction, Max, closes it.
        new PanelActivity.PanelTimerListener(panel).onFling(PlayerState.Vertical, null, PlaybackInfo.Min);
        assertFalse(panel.isFinishing());
        new PanelActivity.PanelTimerListener(panel).onFling(PlayerState.Vertical, null, PlaybackInfo.Max);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void aBluetoothCellShowsProgressUntilTheSwitchHasSettled() {
        MonitorActivity panel = open(ActionType.BluetoothSwitch, 8, null);
        clickable(panel.rootLayout).performClick();
        // One spinner appears as soon as the switch is pressed.
        assertEquals(1, count(panel.rootLayout, ProgressBar.class));
        // The same intent is reused, with its state extra replaced before each send.
        Intent changed = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        RuntimeEnvironment.getApplication().sendBroadcast(changed.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
        // Runs the broadcast receivers queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Turning on has not settled yet, so the spinner stays.
        assertEquals(1, count(panel.rootLayout, ProgressBar.class));
        RuntimeEnvironment.getApplication().sendBroadcast(changed.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(panel.rootLayout, ProgressBar.class));
    }

    @Test
    public void aPanelOpenedByTapsClosesOnTheSameTapsButNotOnTheTapOfACellClick() {
        // Opened with gesture key 2, so the panel is expected to close when onTap with 2 repeats.
        MonitorActivity panel = open(ActionType.TimeToTimer, 9, new IntKey(2));
        PanelActivity.PanelTimerListener taps = new PanelActivity.PanelTimerListener(panel);
        clickable(panel.rootLayout).performClick();
        // The first onTap with 2 comes with the cell click and must not close the panel; a tap
        // with 1 does not match the key.
        taps.onTap(2, false, 0, 0);
        taps.onTap(1, false, 0, 0);
        assertFalse(panel.isFinishing());
        // The next onTap with 2 matches the key and closes the panel.
        taps.onTap(2, false, 0, 0);
        assertTrue(panel.isFinishing());

        // Without an opening gesture, back still closes the panel.
        MonitorActivity other = open(ActionType.TimeToTimer, 9, null);
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    /**
     * Saves a single-cell panel with the given id, starts it through startPanel with the given
     * gesture and builds the MonitorActivity from the recorded start.
     */
    private static MonitorActivity open(ActionType cell, int id, Value gesture) {
        PanelConfig config = new PanelConfig(id, "Panel " + id);
        config.actions.add(new PanelAction(null, id, cell, null));
        TimeStarterApp.settings.setPanels(PanelConfig.serializeAll(Arrays.asList(config)));
        PanelActivity.startPanel(id, gesture, true, RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MonitorActivity.class, started).setup().get();
    }

    private static int count(View view, Class type) {
        // Counts the view itself and every descendant of the type, depth first; a leaf gives 0 or
        // 1.
        int n = type.isInstance(view) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), type);
        }
        return n;
    }

    /**
     * Depth-first search that returns the first view, the root included, with a click listener, or
     * null when no view has one.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
