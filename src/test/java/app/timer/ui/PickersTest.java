/*
 * Drives each picker screen the way a caller would. A blank activity calls the picker's static
 * start method. The intent it launched for result is captured and used to build the picker. A
 * choice is then made on its views, and the returned intent is read back through the picker's own
 * static decoder. The open helper also checks the request code, and find locates a widget by type
 * in a view tree. The seek bar and action chooser tests also check side effects on brightness,
 * stream volume and the face display mode.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import app.complication.model.ActionType;
import app.complication.model.TimeSource;
import app.complication.model.ValueAction;
import app.face.render.BrightnessController;
import app.face.render.LevelKey;
import app.face.render.StreamVolumeControl;
import app.timestarter.TimeStarterApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh caller whose queue of
     * started activities is empty.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends Activity> T open(Class<T> type, int requestCode) {
        // Pops the oldest activity the caller started for result; if the start method launched
        // nothing this is null and the test fails on the next line.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // Building from the captured intent hands the picker the exact extras the start method
        // packed.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    @Test
    public void levelSetInTheSeekBarChangesBrightnessAndStreamVolume() {
        // A known starting value, so the end of the test can show that the live preview was
        // undone.
        Settings.System.putInt(caller.getContentResolver(), "screen_brightness", 51);
        SeekBarActivity.start(new BrightnessController(), 13, caller);
        SeekBarActivity bar = open(SeekBarActivity.class, 13);
        SeekBar seekBar = find(bar.getWindow().getDecorView(), SeekBar.class);
        seekBar.setProgress(70);
        // setProgress reports the change as not coming from the user, so the listener is also
        // called directly with fromUser true, as a drag would do.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 70, true);
        // The system setting moves while the bar is being dragged, before anything is returned.
        assertEquals(178, Settings.System.getInt(caller.getContentResolver(), "screen_brightness", -1));

        // canFinish must accept the level before the result intent is read below.
        assertTrue(bar.canFinish());
        LevelKey level = SeekBarActivity.settingsFromIntent(shadowOf(bar).getResultIntent());
        assertEquals(70, level.major);
        assertEquals(BrightnessController.class, level.type);
        // Once the level is returned, brightness is back at the seeded 51.
        assertEquals(51, Settings.System.getInt(caller.getContentResolver(), "screen_brightness", -1));

        AudioManager audio = (AudioManager) TimeStarterApp.instance.getSystemService(Context.AUDIO_SERVICE);
        // Level 100 is expected to put the music stream at its maximum, whatever that maximum is
        // on this device.
        new StreamVolumeControl("STREAM_MUSIC").setLevel(100, false);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void dpiPickerShowsTitlesAndReturnsTheOptionByName() {
        DpiPickerActivity.startForDpi(7, caller);
        DpiPickerActivity picker = open(DpiPickerActivity.class, 7);
        // Row 2 of the picker is labelled with the high density title.
        assertEquals(picker.getString(R.string.dpi_high), find(picker.views[2], TextView.class).getText().toString());
        picker.views[2].performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // Appending "" turns the returned value into its string form, which must be an exact
        // DpiOption name for valueOf to succeed.
        assertEquals(DpiOption.High, DpiOption.valueOf(DpiPickerActivity.getDpiFromIntent(result) + ""));
    }

    @Test
    public void screenOffChooserPassesTheIntervalOnRemembersItAndReturnsTheActionData() {
        // Not in remembered mode, current interval 5, request code 9.
        ActionChooserActivity.start(false, 5, 9, caller);
        ActionChooserActivity chooser = open(ActionChooserActivity.class, 9);
        chooser.views[1].performClick();
        Intent interval = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // Row 1 opens the interval screen for result and hands on the 5 it was given.
        assertEquals(5, IntervalActivity.getInterval(interval));

        shadowOf(chooser).receiveResult(interval, Activity.RESULT_CANCELED, null);
        // A cancelled interval leaves the chooser open so another target can be picked.
        assertFalse(chooser.isFinishing());

        shadowOf(chooser).receiveResult(interval, Activity.RESULT_OK,
                new Intent().putExtra("intervalExtraName", 10000).putExtra("secondIntervalExtraName", 30));
        // An accepted interval finishes the chooser at once.
        assertTrue(chooser.isFinishing());
        String data = shadowOf(chooser).getResultIntent().getStringExtra("actionDataExtraName");
        // The action data is the target name and the two returned values joined by underscores:
        // Timer, 10000 and 30 give "Timer_10000_30".
        assertEquals("Timer_10000_30", data);
        assertEquals(ScreenOffTarget.Timer, ActionChooserActivity.parseTarget(data));

        // remembered mode preselects the interval last chosen for the target, a minute for one not chosen yet
        ActionChooserActivity.start(true, 0, 1, caller);
        ActionChooserActivity remembered = open(ActionChooserActivity.class, 1);
        remembered.views[1].performClick();
        // 10000 is the interval accepted for the Timer row earlier, and it is kept across chooser
        // instances.
        assertEquals(10000, IntervalActivity.getInterval(shadowOf(remembered).getNextStartedActivityForResult().intent));
        remembered.views[0].performClick();
        // Row 0 has never been given an interval, so it gets 60000 ms.
        assertEquals(60000, IntervalActivity.getInterval(shadowOf(remembered).getNextStartedActivityForResult().intent));

        // "Remembered" (-1) waits that interval
        TimeStarterApp.appState.activityTracker.faceDisplayMode.setValue(TimeSource.Time);
        MainController.dispatch(null, new ValueAction(null, ActionType.ScreenOffManagement, "Timer_-1_-2"), caller, null, null, null);
        // 9999 ms is one short of the remembered 10000, so the mode must not have changed yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertEquals(TimeSource.Time, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
        // The single extra millisecond triggers the switch, so the delay on the main looper is
        // exactly 10000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(TimeSource.Timer, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
    }

    @Test
    public void activityPickerOffersTheRecordedActivitiesAndReturnsTheChosenOne() {
        String main = "app.timer.ui.MainController", pkg = caller.getPackageName();
        // A single foreground event for the app's main controller, one second old, is the only
        // recorded activity, and the test expects it in row 0.
        shadowOf(caller.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setClass(main).setTimeStamp(System.currentTimeMillis() - 1000)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        ActivityPickerActivity.startPicker(4, caller);
        ActivityPickerActivity picker = open(ActivityPickerActivity.class, 4);
        picker.views[0].performClick();
        // The component comes back as the class name, a tab, then the package name.
        assertEquals(main + '\t' + pkg, ActivityPickerActivity.toComponentString(shadowOf(picker).getResultIntent()));
    }

    @Test
    public void vibrationPickerReturnsThePatternAndRefusesOtherText() {
        NumberListActivity.launch(null, 17, caller);
        NumberListActivity picker = open(NumberListActivity.class, 17);
        android.widget.EditText input = find(picker.getWindow().getDecorView(), android.widget.EditText.class);
        // A non-numeric entry keeps the picker open.
        input.setText("0, 300,x");
        assertFalse(picker.canFinish());
        input.setText("0, 300,200");
        assertTrue(picker.canFinish());
        // Spaces after commas are dropped from the returned list.
        assertEquals("0,300,200", NumberListActivity.readData(shadowOf(picker).getResultIntent()).toString());
    }

    @Test
    public void colorSwatchesReturnTheColorsTheyName() {
        int[] names = {R.string.colorTransparent, R.string.colorWhite};
        for (int name : names) {
            // A fresh picker is opened for each colour, since a click finishes it.
            ColorPickerActivity.launch(2, true, false, caller);
            ColorPickerActivity picker = open(ColorPickerActivity.class, 2);
            // Checks every row by its first TextView and clicks the one whose label matches.
            for (android.view.View row : picker.views)
                if (find(row, TextView.class).getText().toString().equals(picker.getString(name))) row.performClick();
            assertTrue(picker.isFinishing());
            int color = ColorPickerActivity.getColorExtra(shadowOf(picker).getResultIntent());
            // Transparent is expected as a colour with zero alpha but some other bits set, so it
            // never equals 0.
            if (name == R.string.colorWhite) assertEquals(android.graphics.Color.WHITE, color);
            else assertTrue(color != 0 && android.graphics.Color.alpha(color) == 0);
        }
    }

    /**
     * Depth-first search in child order. It returns the view itself when that already matches,
     * otherwise the first match found below it, and null when nothing in the tree is of that type.
     */
    static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
