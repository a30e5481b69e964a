/*
 * Drives the launcher screen end to end under Robolectric and checks that what the user binds or
 * presses reaches the face, the system services and the shell. Each test starts the launcher
 * through MainScreenRunner and edits shared app state held on TimeStarterApp: saved actions,
 * settings and live values. It then fires a key, a fling on a PlayerListener or a static
 * MainController.dispatch. Bindings go through swipeUpAfterPicking, which walks the picker screens
 * in the order a user would and chains each for-result screen with answerIn. Every picker
 * therefore returns its result before the next fling. In the root test, the RootShell shadow
 * records shell commands instead of running them.
 */
package app.timer.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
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
import ru.rallerel.shell.ExecResult;

@RunWith(RobolectricTestRunner.class)
public class MainControllerTest {

    @Test
    public void launcherShowsTheFaceAtTheClockTime() throws Exception {
        // Clears every label's text so that any text read after rendering can only come from the
        // face drawing it.
        for (Labeled label : MainScreenRunner.labels()) {
            label.name.text = "";
        }
        MainScreenRunner.startLauncher();
        List<String> texts = MainScreenRunner.awaitFace();
        // A one-element list means the default face carries a single label, expected to show the
        // hour of day from 0 to 23 without zero padding, e.g. "7" at 07:15.
        assertEquals(Arrays.asList(String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))), texts);
    }

    @Test
    public void gesturesAndKeysRunTheirActions() throws Exception {
        MainController main = MainScreenRunner.startLauncher();
        // A full press of the menu key, down then up, is expected to open the settings screen; the
        // shadow application records the start instead of launching it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals("app.timer.ui.MainSettingsActivity", app.getNextStartedActivity().getComponent().getClassName());

        // Binds the gesture the other tests call swipe up (Vertical, Min) directly through the
        // app, with no pickers, then fires that same fling.
        ComplicationSetting swipeUp = new ComplicationSetting(PlayerState.Vertical, null, PlaybackInfo.Min);
        TimeStarterApp.instance.saveAction(new ValueAction(swipeUp, ActionType.TimeToTimer, null));
        new PlayerListener(main).onFling(PlayerState.Vertical, null, PlaybackInfo.Min);
        // faceDisplayMode is a live value on the shared tracker; TimeToTimer switches it to Timer.
        assertEquals(TimeSource.Timer, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
    }

    @Test
    public void timeZonesAndTheLocationReachTheFaceAndEachTimeZonePressShowsTheNextZone() throws Exception {
        // Offsets are in minutes: 540 is 9 hours (GMT+09:00) and 330 is 5 h 30 (GMT+05:30), the
        // zones the presses below expect in that order.
        TimeStarterApp.appState.activityTracker.timeZones.setValue(
                new TimeZoneEntry[] {new TimeZoneEntry(1, "Tokyo", 540), new TimeZoneEntry(2, "Delhi", 330)});
        IndicatorSettings face = ((MappingSerializer) TimeStarterApp.appState.activityTracker.currentIndicator.getValue()).context;
        WatchField[] fields = {WatchField.TimeHours24, WatchField.TimeZoneName1, WatchField.TimeZoneShift2, WatchField.LocationLatitude};
        // Copies the first layer of the raw resource three times so the face has one label per
        // field, four in all; labels() returns them in layer order.
        for (int i = 1; i < fields.length; i++) {
            face.layers.add(new ShellUtils().loadRawResource().layers.get(0));
        }
        for (int i = 0; i < fields.length; i++) {
            Labeled label = MainScreenRunner.labels().get(i);
            // Each label's name becomes an expression on the field with a lower-case first letter,
            // e.g. TimeHours24 gives "'' + timeHours24", and its item list holds only that field.
            label.name.name = "'' + " + Character.toLowerCase(fields[i].name().charAt(0)) + fields[i].name().substring(1);
            label.name.items.clear();
            label.name.items.add(fields[i]);
        }
        MainController main = MainScreenRunner.startLauncher();
        Location sydney = new Location("test");
        sydney.setLatitude(-33.87);
        // The location is set after the launcher has started, so the face has to pick up a change
        // of the live value, not only its value at start.
        TimeStarterApp.appState.sensorGroup.location.setValue(sydney);
        List<String> texts = MainScreenRunner.awaitFace();
        // TimeZoneName1 reads the name of the first zone and TimeZoneShift2 the offset of the
        // second, 330 for Delhi.
        assertEquals(Arrays.asList(hour(TimeZone.getDefault()), "Tokyo", "330"), texts.subList(0, 3));
        // Latitude is compared as a number within 0.01, so the exact text formatting does not
        // matter.
        assertEquals(-33.87, Double.parseDouble(texts.get(3)), 0.01);

        ValueAction press = new ValueAction(null, ActionType.TimeToTimeZone, null);
        // Each press moves the face to the next zone in list order: Tokyo first, then Delhi.
        for (String zone : new String[] {"GMT+09:00", "GMT+05:30"}) {
            MainController.dispatch(null, press, main, null, null, null);
            assertEquals(hour(TimeZone.getTimeZone(zone)), MainScreenRunner.awaitFace().get(0));
        }
        // A third press, past the last zone, returns the face to the device time source and the
        // default zone.
        MainController.dispatch(null, press, main, null, null, null);
        assertEquals(TimeSource.Time, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
        assertEquals(hour(TimeZone.getDefault()), MainScreenRunner.awaitFace().get(0));
    }

    /**
     * Hour of day from 0 to 23 in the given zone, as the face prints it; e.g. at 00:30 UTC this
     * gives "9" for GMT+09:00.
     */
    private static String hour(TimeZone zone) {
        return String.valueOf(Calendar.getInstance(zone).get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void actionsPickedForASwipeDoTheirWork() throws Exception {
        MainController main = MainScreenRunner.startLauncher();
        // Brightness belongs to no group; its sub-picker is a bar, and its progress of 70 is taken
        // when canFinish runs.
        swipeUpAfterPicking(main, null, ActionType.BrightnessSingleLevel, picker -> answerIn(picker, bar -> {
            find(bar, SeekBar.class).setProgress(70);
            ((SeekBarActivity) bar).canFinish();
        }));
        // 178 is 70 * 255 / 100 in integer arithmetic, 255 being the top of the system brightness
        // range.
        assertEquals(178, Settings.System.getInt(main.getContentResolver(), "screen_brightness", -1));

        swipeUpAfterPicking(main, null, ActionType.SoundSingleLevels, picker -> {
            // The first sub-picker chooses the stream by its AudioManager field name; the second
            // sets the level for that stream.
            answerIn(picker, streams -> streams.setResult(Activity.RESULT_OK, new Intent().putExtra("fieldNameExtra", "STREAM_MUSIC")));
            answerIn(picker, bar -> {
                find(bar, SeekBar.class).setProgress(40);
                ((SeekBarActivity) bar).canFinish();
            });
        });
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Expected volume is 40 percent of the stream maximum, rounded down; a maximum of 15 gives
        // 6.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 40 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        swipeUpAfterPicking(main, ActionType.Start, ActionType.Vibrate, picker -> answerIn(picker, numbers -> {
            // Comma-separated milliseconds are parsed into the vibration pattern checked below.
            find(numbers, EditText.class).setText("0,300,200");
            ((NumberListActivity) numbers).canFinish();
        }));
        assertArrayEquals(new long[] {0, 300, 200}, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

        // A marker file in the cache directory proves that the command line really ran in a shell.
        File ran = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ran");
        swipeUpAfterPicking(main, ActionType.SystemActions, ActionType.CommandLine, picker -> answerIn(picker, command -> {
            find(command, EditText.class).setText("touch " + ran);
            ((TextRuleActivity) command).canFinish();
        }));
        assertTrue(ran.exists());
        // The script writes 200000 bytes to standard error before touching its marker, so the
        // marker exists only if the command keeps running past that output; timeout bounds the run
        // to 20 seconds.
        File noisy = new File(ran.getParent(), "noisy.sh"), ranAfterNoise = new File(ran.getParent(), "ranAfterNoise");
        Files.write(noisy.toPath(), ("head -c 200000 /dev/zero >&2; touch " + ranAfterNoise).getBytes());
        swipeUpAfterPicking(main, ActionType.SystemActions, ActionType.CommandLine, picker -> answerIn(picker, command -> {
            find(command, EditText.class).setText("timeout 20 sh " + noisy);
            ((TextRuleActivity) command).canFinish();
        }));
        assertTrue(ranAfterNoise.exists());

        // Export asks nothing, so the consumer is empty; the action is expected to write debug.txt
        // into external storage.
        swipeUpAfterPicking(main, ActionType.SystemActions, ActionType.ExportStats, picker -> { });
        assertTrue(new File(Environment.getExternalStorageDirectory(), "debug.txt").exists());

        // The sub-picker answers with a Settings field name as text, and the action is expected to
        // start the matching Settings intent action.
        swipeUpAfterPicking(main, ActionType.Settings, ActionType.SystemSubSettings, picker -> answerIn(picker,
                fields -> fields.setResult(Activity.RESULT_OK, new Intent().putExtra("fieldNameExtra", "ACTION_WIFI_SETTINGS"))));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void silentSwitchSilencesTheRingerAndBringsItBack() throws Exception {
        MainController main = MainScreenRunner.startLauncher();
        // Setting the ringer to silent requires notification policy access on recent Android
        // versions, so the shadow grants it first.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        swipeUpAfterPicking(main, ActionType.RadioSwitch, ActionType.SilentSwitch, picker -> { });
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // A second fling on the same binding toggles the ringer back to normal.
        new PlayerListener(main).onFling(PlayerState.Vertical, null, PlaybackInfo.Min);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    /**
     * RootShell replaces ShellUtils.exec2 for this test only; instrumentedPackages lets
     * Robolectric apply a shadow to a class in that non-Android package.
     */
    @Test
    @Config(shadows = RootShell.class, instrumentedPackages = "ru.rallerel.shell")
    public void switchDpiAppliesThePickedDensityAsRootAndMobileDataSwitchesOnlyWithRootEnabled() throws Exception {
        MainController main = MainScreenRunner.startLauncher();
        // Tapping the High option is the whole answer; the density change then runs as root.
        swipeUpAfterPicking(main, ActionType.ChangeScreen, ActionType.SwitchDpi, picker -> answerIn(picker,
                dpi -> tap(((DpiPickerActivity) dpi).views[DpiOption.High.ordinal()])));
        // Only the High density command reached the shell, with the root prefix.
        assertEquals(Arrays.asList("su -c wm density 200"), RootShell.commands);

        swipeUpAfterPicking(main, ActionType.RadioSwitch, ActionType.MobileDataSwitch, picker -> { });
        // With root turned off, the mobile data switch sent nothing to the shell.
        assertEquals(1, RootShell.commands.size());
        TimeStarterApp.settings.setUseRoot(true);
        // After root is enabled, the existing binding fires again without being picked again, so
        // its command becomes the second entry.
        new PlayerListener(main).onFling(PlayerState.Vertical, null, PlaybackInfo.Min);
        assertEquals("su -c svc data enable", RootShell.commands.get(1));
    }

    /** The shell, seen from the commands that it is given; they succeed. */
    @Implements(ShellUtils.class)
    public static class RootShell {
        /**
         * Every command passed to the shell, in order, with "su -c " in front when run as root; it
         * is static so the tests can read it.
         */
        static final List<String> commands = new ArrayList<>();

        @Implementation
        protected static ExecResult exec2(String command, boolean asRoot) {
            commands.add((asRoot ? "su -c " : "") + command);
            // Every call reports success with exit code 0, whatever the command.
            ExecResult result = new ExecResult(null, null, null, null, 0);
            result.exitCode = 0;
            return result;
        }
    }

    /**
     * Binds an action to the swipe up in the gesture grid: the action picker, the action's group (when it has one) and
     * the answers given in its sub-picker; then swipes up on the main screen.
     */
    static void swipeUpAfterPicking(MainController main, ActionType group, ActionType type, Consumer<Activity> subPicker) {
        // Starts the grid, then builds it from the recorded intent, since the shadow only records
        // the start.
        PickerActivity.start(main);
        PickerActivity grid = Robolectric.buildActivity(PickerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Taps the second TextView under the content view; that tap starts the action chooser for
        // a result, which is answered below.
        tap(WeatherScreensTest.views(grid.findViewById(android.R.id.content), TextView.class, new ArrayList<View>()).get(1));
        answerIn(grid, picker -> {
            ActionPickerActivity chooser = (ActionPickerActivity) picker;
            if (group == null) {
                // actionViews is indexed by ActionType ordinal, so the order of the views has to
                // follow the enum order.
                tap(chooser.actionViews[type.ordinal()]);
                subPicker.accept(chooser);
            } else {
                tap(chooser.actionViews[group.ordinal()]);
                // With a group, tapping the group opens a second chooser for a result, and the
                // action itself is tapped there.
                answerIn(chooser, inGroup -> {
                    tap(((ActionPickerActivity) inGroup).actionViews[type.ordinal()]);
                    subPicker.accept(inGroup);
                });
            }
        });
        // The fling fires only after every chooser result has been handed back.
        new PlayerListener(main).onFling(PlayerState.Vertical, null, PlaybackInfo.Min);
    }

    /** Opens the screen that the activity started last for a result, lets the answer be given there and hands it back. */
    static void answerIn(Activity from, Consumer<Activity> answer) {
        // Takes, and so consumes, the latest for-result start; a screen must have been started for
        // a result since the last call, or the intent is null.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity screen;
        try {
            // Builds the screen class the intent names, so the answer runs on a created, started
            // and resumed activity.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion error.
            throw new AssertionError(e);
        }
        answer.accept(screen);
        // Hands the screen's result code and data back to the opener as if the screen had
        // finished, so the opener's onActivityResult runs next.
        shadowOf(from).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void tap(View view) {
        // Clicks, then moves the main looper 200 ms ahead so work the click posted or delayed runs
        // before the caller continues.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static <T extends View> T find(Activity screen, Class<T> type) {
        // Searches the whole window through PickersTest.find for a view of the type.
        return PickersTest.find(screen.getWindow().getDecorView(), type);
    }
}
