/*
 * Checks the info editor screen and its static text helpers. One test opens the editor through the
 * category list for a chosen field, and another edits a text cell's settings. The rest check how
 * getText formats weather, time-zone shift, latitude and sunrise values read from shared app
 * state. Each value is put into app state before the screen or helper reads it, and the time-zone
 * test restores the JVM default zone in finally so later tests see the previous zone.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.complication.model.ActionItem;
import app.complication.model.InfoField;
import app.complication.model.ItemInfo;
import app.timestarter.TimeStarterApp;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InfoEditorTest {

    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void pickedFieldOpensTheEditorOnItsLiveValueAndTheChoiceComesBack() {
        // The seeded battery level is what the editor's preview must show.
        TimeStarterApp.appState.systemData.battery.level.setValue(57);
        // The category list starts with request code 4; picking a field then starts the editor
        // with request code 1.
        CategoryActivity.start(false, false, 4, caller);
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        category.selectCategory(InfoField.BatteryLevel.ordinal());
        ShadowActivity.IntentForResult started = shadowOf(category).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        InfoEditorActivity editor = Robolectric.buildActivity(InfoEditorActivity.class, started.intent).setup().get();
        assertEquals("57", editor.textView.getText().toString());

        // Checking bold restyles the preview immediately.
        editor.boldCheck.setChecked(true);
        assertEquals(Typeface.BOLD, editor.textView.getTypefaceStyle());
        assertTrue(editor.canFinish());
        // The editor's result is forwarded to the category list, which finishes with the field and
        // the editor's data extra; an ActionItem rebuilt from that data is bold.
        shadowOf(category).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        Intent result = shadowOf(category).getResultIntent();
        assertEquals(InfoField.BatteryLevel, CategoryActivity.categoryFromIntent(result));
        assertTrue(new ActionItem(InfoField.BatteryLevel, InfoEditorActivity.getInfoDataExtra(result)).createInfo().bold);
    }

    @Test
    public void textCellKeepsItsSettingsFollowsTheInputAndGrowsByAFifth() {
        // The stored size of 20.0 becomes 24 after "+", since it grows by a fifth: 20 × 1.2 = 24.
        // The cell also carries "Right" as its alignment and "hi" as its text.
        InfoEditorActivity.start(3, new ActionItem(InfoField.Text, "20.0_-1_1_true_false_false_Right_hi"), caller);
        InfoEditorActivity editor = Robolectric.buildActivity(InfoEditorActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("hi", editor.textView.getText().toString());
        editor.textInput.setText("hello");
        assertEquals("hello", editor.textView.getText().toString());
        button(editor.getWindow().getDecorView(), "+").performClick();

        assertTrue(editor.canFinish());
        ItemInfo info = new ActionItem(InfoField.Text,
                InfoEditorActivity.getInfoDataExtra(shadowOf(editor).getResultIntent())).createInfo();
        // The typed text comes back in the fontName field.
        assertEquals("hello", info.fontName);
        assertEquals(24f, info.fontSize, 0.01f);
        assertEquals("Right", info.align.name());
    }

    @Test
    public void weatherValuesWithoutAForecastAreZero() {
        // With no forecast loaded, both the value and its text are zero.
        assertEquals(0, InfoEditorActivity.getValue(InfoField.WeatherTemperature));
        assertEquals("0", InfoEditorActivity.getText(InfoField.WeatherTemperature, null, caller));
    }

    @Test
    public void aShiftASunriseOnTheDayBeforeAndASouthernLatitudeReadAsTimesAndAngles() {
        TimeZone before = TimeZone.getDefault();
        // A fixed GMT default makes the formatted times independent of the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        try {
            TimeStarterApp.appState.systemData.timeData.timeZoneShiftData.setValue(330);
            // A shift of 330 minutes reads as 05:30.
            assertEquals("05:30", InfoEditorActivity.getText(InfoField.TimeZoneShift, null, caller));
            Location sydney = new Location("test");
            sydney.setLatitude(-33.87);
            sydney.setLongitude(151.21);
            TimeStarterApp.appState.sensorGroup.location.setValue(sydney);
            // -33.87° gives 33 degrees and 0.87 × 60 ≈ 52.2 minutes. Because 0.87 × 60 evaluates
            // to just under 52.2 in floating point, the seconds come out just under 12 and read as
            // 11.
            assertEquals("-33,52'11\"", InfoEditorActivity.getText(InfoField.LocationLatitude, null, caller));
            // in UTC the sun rises over Sydney between 18:40 and 21:00 of the day before
            assertTrue((Integer) TimeStarterApp.appState.sensorGroup.sun.sunrise.getValue() < 0);
            String sunrise = InfoEditorActivity.getText(InfoField.SunriseTime, null, caller);
            // The sunrise string is passed as the failure message so a wrong time shows in the
            // report.
            assertTrue(sunrise, sunrise.matches("(18|19|20):[0-5][0-9]|21:00"));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    /**
     * Depth-first search for the first button, in child order, whose text equals the given text
     * exactly; returns null when none matches.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
