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
    public void anUnboundKeyOpensTheSettingsHub() throws Exception {
        MainController main = MainScreenRunner.startLauncher();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals("app.timer.ui.MainSettingsActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
