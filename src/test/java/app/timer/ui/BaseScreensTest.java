/*
 * Checks two shared screens under Robolectric. The first is a single-field text form whose Done
 * button closes the form only once its input is accepted. The second is an icon list started
 * through a static helper, which reports the tapped row's position to a callback. A step before
 * each test stores a Holo Light theme so the form test can confirm the stored theme is applied.
 * The recursive find helper returns the first view of a given class in a view tree.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.timestarter.TimeStarterApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Runs before each test; the form test expects this stored theme id back from getThemeResId.
     */
    @Before
    public void storedTheme() {
        TimeStarterApp.settings.setThemeId(android.R.style.Theme_Holo_Light);
    }

    @Test
    public void formOpensWithItsFieldAndDoneWaitsForCanFinish() {
        // The "dark" layout has no action bar: the form puts its own Done button above the fields.
        TimeStarterApp.appState.lightTheme.setValue(Boolean.FALSE);
        TextInputActivity form = Robolectric.buildActivity(TextInputActivity.class).setup().get();
        // The screen applies the stored theme even with the light-theme flag set to false.
        assertEquals(android.R.style.Theme_Holo_Light, form.getThemeResId());
        View root = form.getWindow().getDecorView();
        Button done = find(root, Button.class);
        assertEquals(form.getString(R.string.done), done.getText().toString());

        // With the field still empty, Done is refused: the form stays open and a dialog is shown
        // instead.
        done.performClick();
        assertFalse(form.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The surrounding spaces are typed on purpose; the stored text is expected trimmed to
        // "note".
        find(root, EditText.class).setText(" note ");
        done.performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("note", TextInputActivity.getText());
    }

    @Test
    public void listOpensWithItsRowsAndReportsTheChoice() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the chosen position, since a lambda may only
        // capture effectively final locals.
        int[] chosen = {-1};
        IconChoiceActivity.launch("Pick", new int[] {R.drawable.ic_home, R.drawable.ic_back},
                new int[] {R.string.home_screen_label, R.string.global_back}, caller, p -> chosen[0] = p);
        // launch only starts an intent, so the test builds the list activity from that recorded
        // intent itself.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        IconChoiceActivity list = Robolectric.buildActivity(IconChoiceActivity.class, intent).setup().get();

        assertEquals(2, list.views.length);
        assertEquals("Pick", list.getTitle().toString());
        assertEquals(list.getString(R.string.global_back), find(list.views[1], TextView.class).getText().toString());
        // Tapping the second row reports position 1 to the callback and closes the list.
        list.views[1].performClick();
        assertEquals(1, chosen[0]);
        assertTrue(list.isFinishing());
    }

    /**
     * Depth-first, pre-order search: returns the view itself on a match, otherwise the first match
     * among the children in child order, or null when nothing in the tree has the type. Callers
     * use the result directly, so a missing view fails the test with a NullPointerException.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
