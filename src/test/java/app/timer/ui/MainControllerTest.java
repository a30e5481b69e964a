package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.complication.model.ActionType;
import app.complication.model.ComplicationSetting;
import app.complication.model.TimeSource;
import app.complication.model.TimeZoneEntry;
import app.complication.model.ValueAction;
import app.json.mapping.MappingSerializer;
import app.timestarter.TimeStarterApp;
import ru.rallerel.c.ui.gesture.PlaybackInfo;
import ru.rallerel.c.ui.gesture.PlayerState;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.model.Labeled;
import ru.rallerel.shell.ShellUtils;
import ru.rallerel.watch.data.WatchField;

@RunWith(RobolectricTestRunner.class)
public class MainControllerTest {

    @Test
    public void launcherShowsTheFaceAtTheClockTime() throws Exception {
        for (Labeled label : MainScreenRunner.labels()) {
            label.name.text = "";
        }
        MainScreenRunner.startLauncher();
        List<String> texts = MainScreenRunner.awaitFace();
        assertEquals(Arrays.asList(String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))), texts);
    }

    @Test
    public void gesturesAndKeysRunTheirActions() throws Exception {
        MainController main = MainScreenRunner.startLauncher();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals("app.timer.ui.MainSettingsActivity", app.getNextStartedActivity().getComponent().getClassName());

        ComplicationSetting swipeUp = new ComplicationSetting(PlayerState.Vertical, null, PlaybackInfo.Min);
        TimeStarterApp.instance.saveAction(new ValueAction(swipeUp, ActionType.TimeToTimer, null));
        new PlayerListener(main).onFling(PlayerState.Vertical, null, PlaybackInfo.Min);
        assertEquals(TimeSource.Timer, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
    }

    @Test
    public void timeZonesAndTheLocationReachTheFaceAndEachTimeZonePressShowsTheNextZone() throws Exception {
        TimeStarterApp.appState.activityTracker.timeZones.setValue(
                new TimeZoneEntry[] {new TimeZoneEntry(1, "Tokyo", 540), new TimeZoneEntry(2, "Delhi", 330)});
        IndicatorSettings face = ((MappingSerializer) TimeStarterApp.appState.activityTracker.currentIndicator.getValue()).context;
        WatchField[] fields = {WatchField.TimeHours24, WatchField.TimeZoneName1, WatchField.TimeZoneShift2, WatchField.LocationLatitude};
        for (int i = 1; i < fields.length; i++) {
            face.layers.add(new ShellUtils().loadRawResource().layers.get(0));
        }
        for (int i = 0; i < fields.length; i++) {
            Labeled label = MainScreenRunner.labels().get(i);
            label.name.name = "'' + " + Character.toLowerCase(fields[i].name().charAt(0)) + fields[i].name().substring(1);
            label.name.items.clear();
            label.name.items.add(fields[i]);
        }
        MainController main = MainScreenRunner.startLauncher();
        Location sydney = new Location("test");
        sydney.setLatitude(-33.87);
        TimeStarterApp.appState.sensorGroup.location.setValue(sydney);
        List<String> texts = MainScreenRunner.awaitFace();
        assertEquals(Arrays.asList(hour(TimeZone.getDefault()), "Tokyo", "330"), texts.subList(0, 3));
        assertEquals(-33.87, Double.parseDouble(texts.get(3)), 0.01);

        ValueAction press = new ValueAction(null, ActionType.TimeToTimeZone, null);
        for (String zone : new String[] {"GMT+09:00", "GMT+05:30"}) {
            MainController.dispatch(null, press, main, null, null, null);
            assertEquals(hour(TimeZone.getTimeZone(zone)), MainScreenRunner.awaitFace().get(0));
        }
        MainController.dispatch(null, press, main, null, null, null);
        assertEquals(TimeSource.Time, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
        assertEquals(hour(TimeZone.getDefault()), MainScreenRunner.awaitFace().get(0));
    }

    private static String hour(TimeZone zone) {
        return String.valueOf(Calendar.getInstance(zone).get(Calendar.HOUR_OF_DAY));
    }
}
