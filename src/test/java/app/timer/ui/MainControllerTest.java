package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.complication.model.ActionType;
import app.complication.model.ComplicationSetting;
import app.complication.model.TimeSource;
import app.complication.model.ValueAction;
import app.timestarter.TimeStarterApp;
import ru.rallerel.c.ui.gesture.PlaybackInfo;
import ru.rallerel.c.ui.gesture.PlayerState;
import ru.rallerel.model.Labeled;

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
}
