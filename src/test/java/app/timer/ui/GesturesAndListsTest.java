/*
 * Walks the app's chains of picker screens under Robolectric. Each test starts a screen from a
 * caller, captures the intent that screen starts for a result, builds the child activity from that
 * intent and hands the child's result back. The helpers keep this loop short: started checks the
 * target class and request code and returns the intent, and open builds and sets up the activity.
 * answer forwards the child's result code and intent, and tap clicks and then lets the main looper
 * run for 200 ms. The tests then check what was stored through the app instance, such as resolved
 * gesture actions, saved history and returned action lists.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.complication.model.Action;
import app.complication.model.ActionType;
import app.complication.model.BlankSetting;
import app.complication.model.ComplicationSetting;
import app.complication.model.InfoField;
import app.complication.model.IntKey;
import app.complication.model.ResourceRef;
import app.complication.model.TextLabel;
import app.complication.model.TimeSource;
import app.complication.model.Value;
import app.complication.model.ValueAction;
import app.panel.states.PrefsState;
import app.timestarter.TimeStarterApp;
import ru.rallerel.c.ui.gesture.PlaybackInfo;
import ru.rallerel.c.ui.gesture.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GesturesAndListsTest {

    /**
     * A plain activity that launches each tested screen. JUnit creates a new test instance per
     * method, so every test gets its own caller.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /** The intent the screen started for a result, checked for its target and request code. */
    private static Intent started(Activity from, Class<?> type, int requestCode) {
        // Takes the next intent from the shadow's queue of started-for-result intents, so calls
        // must follow the order in which the screen started its children.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /**
     * setup drives the activity through create, start and resume, so its views exist when the test
     * reads them.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result the child screen set back to the screen that started it. */
    private static void answer(Activity from, Intent startedIntent, Activity child) {
        // Replays the child's code and intent into the parent's onActivityResult, using the
        // started intent so the request code matches.
        shadowOf(from).receiveResult(startedIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The text view on the screen that shows the text, or null. */
    private static TextView shown(Activity screen, String text) {
        // Compares the whole text exactly and returns the first match in the order views collects
        // them.
        for (View v : WeatherScreensTest.views(screen.findViewById(android.R.id.content), TextView.class, new ArrayList<View>()))
            if (((TextView) v).getText().toString().equals(text)) return (TextView) v;
        return null;
    }

    private static Intent picked(ActionType type) {
        // Builds the result extra a picker sends back: the action type's ordinal under the key the
        // screens read.
        return new Intent().putExtra("actionOrdinalExtraName", type.ordinal());
    }

    private static void tap(View view) {
        view.performClick();
        // The 200 ms of main-looper time lets work posted or delayed by the click run before the
        // next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void actionPickerReturnsTheSubPickersValueAndStaysOpenWhenItIsCancelled() {
        // Starts the action list with an empty list and request code 5.
        ActionListActivity.start(new ArrayList(), true, false, 5, caller);
        ActionListActivity list = open(ActionListActivity.class, started(caller, ActionListActivity.class, 5));
        // Adding an action opens the top-level picker with request code 22.
        list.onAddClicked();
        Intent pickerIntent = started(list, ActionPickerActivity.class, 22);
        ActionPickerActivity picker = open(ActionPickerActivity.class, pickerIntent);
        // Settings opens a nested picker with request code 10; in that picker the Settings entry
        // itself has no view, as the null check shows.
        tap(picker.actionViews[ActionType.Settings.ordinal()]);
        Intent groupIntent = started(picker, ActionPickerActivity.class, 10);
        ActionPickerActivity group = open(ActionPickerActivity.class, groupIntent);
        assertNull(group.actionViews[ActionType.Settings.ordinal()]);
        tap(group.actionViews[ActionType.SystemSubSettings.ordinal()]);
        Intent sub = started(group, SystemSettingsPickerActivity.class, 1);
        // A cancelled sub-picker leaves the group picker open so another choice can be made.
        shadowOf(group).receiveResult(sub, Activity.RESULT_CANCELED, null);
        assertFalse(group.isFinishing());
        // An OK result with the field name finishes the group picker, and answer carries that
        // result up; the top picker then finishes with SystemSubSettings and the field name as its
        // data.
        shadowOf(group).receiveResult(sub, Activity.RESULT_OK, new Intent().putExtra("fieldNameExtra", "ACTION_WIFI_SETTINGS"));
        answer(picker, groupIntent, group);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(ActionType.SystemSubSettings, ActionPickerActivity.actionFromIntent(result));
        assertEquals("ACTION_WIFI_SETTINGS", ActionPickerActivity.dataFromIntent(result));
    }

    @Test
    public void actionPickerRecreatedWhileASubPickerIsOpenStillReturnsTheChosenAction() {
        ActionPickerActivity.startPicker(22, false, caller);
        ActionPickerActivity picker = open(ActionPickerActivity.class, started(caller, ActionPickerActivity.class, 22));
        tap(picker.actionViews[ActionType.Start.ordinal()]);
        // The controller is kept so the group picker can be recreated while the installed-apps
        // picker (request code 2) is open.
        ActivityController<ActionPickerActivity> group = Robolectric.buildActivity(ActionPickerActivity.class,
                started(picker, ActionPickerActivity.class, 10)).setup();
        tap(group.get().actionViews[ActionType.Application.ordinal()]);
        started(group.get(), InstalledAppsActivity.class, 2);
        // recreate destroys and rebuilds the activity; the new instance receives the result and
        // must still return the Application action.
        ActionPickerActivity recreated = group.recreate().get();
        shadowOf(recreated).callOnActivityResult(2, Activity.RESULT_OK, new Intent().setClassName("a.b", "a.b.Main"));
        Intent result = shadowOf(recreated).getResultIntent();
        assertEquals(ActionType.Application, ActionPickerActivity.actionFromIntent(result));
        // The data joins package name and class name with a tab.
        assertEquals("a.b\ta.b.Main", ActionPickerActivity.dataFromIntent(result));
    }

    @Test
    public void gestureGridSavesTheActionPickedForASwipe() {
        PickerActivity.start(caller);
        // A request code of -1 is what a plain startActivity records.
        PickerActivity grid = open(PickerActivity.class, started(caller, PickerActivity.class, -1));
        List<View> labels = WeatherScreensTest.views(grid.findViewById(android.R.id.content), TextView.class, new ArrayList<View>());
        // The second label opens the action picker with request code 2.
        tap(labels.get(1));
        shadowOf(grid).receiveResult(started(grid, ActionPickerActivity.class, 2), Activity.RESULT_OK, picked(ActionType.ScreenOff));
        // The key for this cell is a Vertical ComplicationSetting with no middle part and
        // PlaybackInfo.Min; it must resolve to the ScreenOff action just picked.
        Value swipe = new ComplicationSetting(PlayerState.Vertical, null, PlaybackInfo.Min);
        assertEquals(ActionType.ScreenOff, TimeStarterApp.instance.resolveAction(swipe).type);
        // The cell's label switches to the chosen action's title.
        assertEquals(grid.getString(ActionType.ScreenOff.titleResId), ((TextView) labels.get(1)).getText().toString());
    }

    @Test
    public void gestureListSavesTheActionOfTheChosenQuadrantWhichATapThereRuns() throws Exception {
        // With quadrant mode on, the first row opens the quadrant picker (request code 1) before
        // the action picker.
        TimeStarterApp.settings.setQuadrantMode(true);
        GestureListActivity.start(caller);
        GestureListActivity list = open(GestureListActivity.class, started(caller, GestureListActivity.class, -1));
        tap(list.views[0]);
        Intent quadrantIntent = started(list, QuadrantPickerActivity.class, 1);
        QuadrantPickerActivity quadrants = open(QuadrantPickerActivity.class, quadrantIntent);
        // The fourth quadrant is chosen and bound to TimeToTimer through a picker started with
        // request code 4.
        tap(quadrants.views[3]);
        shadowOf(quadrants).receiveResult(started(quadrants, ActionPickerActivity.class, 4), Activity.RESULT_OK, picked(ActionType.TimeToTimer));
        answer(list, quadrantIntent, quadrants);
        // A newly opened list reads the saved state; the row with id 1 is expected to show the
        // identical-gesture label.
        TextView row = open(GestureListActivity.class, new Intent()).findViewById(1);
        assertEquals(list.getString(R.string.identical_gesture), row.getText().toString());

        MainController main = MainScreenRunner.startLauncher();
        DisplayMetrics metrics = main.getResources().getDisplayMetrics();
        // The first tap lands at 90% of the width and 10% of the height, which is (900, 200) on a
        // 1000x2000 screen. It opens the main settings and leaves the face on Time. The second tap
        // lands at (600, 1800) on that screen and runs TimeToTimer, which switches the face to
        // Timer.
        new PlayerListener(main).onTap(1, false, metrics.widthPixels * 9 / 10, metrics.heightPixels / 10);
        assertEquals(MainSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(TimeSource.Time, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
        new PlayerListener(main).onTap(1, false, metrics.widthPixels * 6 / 10, metrics.heightPixels * 9 / 10);
        assertEquals(TimeSource.Timer, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
    }

    @Test
    public void theLastGestureThatOpensTheSettingsKeepsIt() {
        // Builds every gesture key: a blank key, three IntKeys and, for each PlaybackInfo value, a
        // horizontal key, a vertical key and one key per value pair. With n values that is 4 + 2n
        // + n² keys.
        List<Value> gestures = new ArrayList<Value>(Arrays.asList(new BlankSetting(), new IntKey(1), new IntKey(2), new IntKey(3)));
        for (PlaybackInfo a : PlaybackInfo.values()) {
            gestures.add(new ComplicationSetting(PlayerState.Horizontal, a, null));
            gestures.add(new ComplicationSetting(PlayerState.Vertical, null, a));
            for (PlaybackInfo b : PlaybackInfo.values()) gestures.add(new ComplicationSetting(null, a, b));
        }
        // Only the blank key is bound to the starter settings; every other key gets ScreenOff.
        for (Value gesture : gestures)
            TimeStarterApp.instance.saveAction(new ValueAction(gesture, gesture instanceof BlankSetting ? ActionType.StarterSettings : ActionType.ScreenOff, null));
        GestureListActivity.start(caller);
        GestureListActivity list = open(GestureListActivity.class, started(caller, GestureListActivity.class, -1));
        // Row 3 is rebound to ScreenOff. The test expects the blank key to keep StarterSettings
        // and a dialog to be shown.
        tap(list.views[3]);
        shadowOf(list).receiveResult(started(list, ActionPickerActivity.class, 4), Activity.RESULT_OK, picked(ActionType.ScreenOff));
        assertEquals(ActionType.StarterSettings, TimeStarterApp.instance.resolveAction(new BlankSetting()).type);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void systemKeyListOffersSharedIdPackagesInIdOrderAndReturnsTheChosenPackageThatALaterInstallLeavesInPlace() {
        // Package names are "p." plus the shared id, so the entry with no shared id becomes
        // "p.null" through string concatenation.
        for (String id : new String[] {"b.uid", null, "a.uid"}) installPackage(id);
        ActionListActivity2.launchForSelection(6, caller);
        ActionListActivity2 list = open(ActionListActivity2.class, started(caller, ActionListActivity2.class, 6));
        // Only the two packages with a shared id are listed; in id order, row 0 is a.uid and row 1
        // is b.uid.
        assertEquals(2, list.views.length);
        tap(list.views[1]);
        String chosen = ActionListActivity2.readActionOrdinal(shadowOf(list).getResultIntent());
        // a2.uid sorts between a.uid and b.uid, because '.' comes before '2'. That moves b.uid to
        // row 2, yet the stored choice still resolves to p.b.uid.
        installPackage("a2.uid");
        assertEquals("p.b.uid", ActionListActivity2.getActionDisplay(chosen, caller).text);
    }

    private void installPackage(String sharedUserId) {
        PackageInfo info = new PackageInfo();
        info.packageName = "p." + sharedUserId;
        info.sharedUserId = sharedUserId;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(caller.getPackageManager()).installPackage(info);
    }

    @Test
    public void hardwareButtonsBoundInTheListRunOnTheMainScreenWhileArmGesturesNeedTheWristGesturesOn() throws Exception {
        TimeStarterApp.appState.activityTracker.watchGestureData.setValue(new PrefsState(null));
        ButtonListActivity.start(caller);
        ButtonListActivity list = open(ButtonListActivity.class, started(caller, ButtonListActivity.class, -1));
        // The test expects no picker to start for ArmUp with the gesture state set above.
        tap(list.views[ButtonAction.ArmUp.ordinal()]);
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        for (ButtonAction button : new ButtonAction[] {ButtonAction.VolumeUp, ButtonAction.VolumeUpLong}) {
            tap(list.views[button.ordinal()]);
            // Each picker's request code is the button's ordinal plus one. VolumeUp is bound to
            // TimeToTimer and its long press to TimeToSunrise.
            shadowOf(list).receiveResult(started(list, ActionPickerActivity.class, button.ordinal() + 1), Activity.RESULT_OK,
                    picked(button == ButtonAction.VolumeUp ? ActionType.TimeToTimer : ActionType.TimeToSunrise));
        }
        TimeStarterApp.instance.pending = null;

        MainController main = MainScreenRunner.startLauncher();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        main.dispatchKeyEvent(down);
        // A down followed by an up counts as a short press and runs TimeToTimer.
        main.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        assertEquals(TimeSource.Timer, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
        main.dispatchKeyEvent(down);
        // A repeat of the same down event one second later, flagged as a long press, makes the
        // following up run the long-press binding, TimeToSunrise.
        main.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 1000, 1, KeyEvent.FLAG_LONG_PRESS));
        main.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        assertEquals(TimeSource.Sunrise, TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue());
    }

    @Test
    public void actionListAddsAndEditsActionsAndReturnsThem() {
        List<Action> given = new ArrayList<Action>();
        // The list starts with one SwitchDpi action whose value is "Low".
        given.add(new Action(ActionType.SwitchDpi, "Low"));
        ActionListActivity.start(given, true, false, 5, caller);
        ActionListActivity list = open(ActionListActivity.class, started(caller, ActionListActivity.class, 5));
        list.onAddClicked();
        shadowOf(list).receiveResult(started(list, ActionPickerActivity.class, 22), Activity.RESULT_OK, picked(ActionType.ScreenOff));
        // The row is found by its tag, the given action object; a long click opens the DPI picker
        // with request code 7 to edit it.
        list.getWindow().getDecorView().findViewWithTag(given.get(0)).performLongClick();
        shadowOf(list).receiveResult(started(list, DpiPickerActivity.class, 7), Activity.RESULT_OK,
                new Intent().putExtra("dpiOrdinalExtraName", DpiOption.High.ordinal()));
        list.onDoneClicked();
        // The edited action keeps first place with the value "High", and the added ScreenOff comes
        // after it.
        List actions = ActionListActivity.parseActions(shadowOf(list).getResultIntent());
        assertEquals(2, actions.size());
        assertEquals("High", ((Action) actions.get(0)).value);
        assertEquals(ActionType.ScreenOff, ((Action) actions.get(1)).type);
    }

    @Test
    public void secretCodeKeepsTheGesturesPickedInTheGridAndTheGestureList() {
        ActionListActivity3.start(caller);
        ActionListActivity3 code = open(ActionListActivity3.class, started(caller, ActionListActivity3.class, -1));
        // The view with id 1 opens the gesture grid with request code 1.
        tap(code.findViewById(1));
        Intent gridIntent = started(code, PickerActivity.class, 1);
        PickerActivity grid = open(PickerActivity.class, gridIntent);
        List<View> cells = WeatherScreensTest.views(grid.findViewById(android.R.id.content), TextView.class, new ArrayList<View>());
        // The fourth cell is picked directly, and the grid returns it to the code screen.
        tap(cells.get(3));
        answer(code, gridIntent, grid);

        tap(code.findViewById(1));
        gridIntent = started(code, PickerActivity.class, 1);
        grid = open(PickerActivity.class, gridIntent);
        cells = WeatherScreensTest.views(grid.findViewById(android.R.id.content), TextView.class, new ArrayList<View>());
        // The fifth cell opens the gesture list with request code 1. Its second row is picked, and
        // the results go back from the list to the grid and then to the code screen.
        tap(cells.get(4));
        Intent listIntent = started(grid, GestureListActivity.class, 1);
        GestureListActivity list = open(GestureListActivity.class, listIntent);
        tap(list.views[1]);
        answer(grid, listIntent, list);
        answer(code, gridIntent, grid);

        // The home item saves the picks. loadHistory returns them in pick order: the grid cell as
        // a horizontal Min gesture, then the list row as IntKey(2).
        code.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Value[] saved = TimeStarterApp.instance.loadHistory();
        assertEquals(2, saved.length);
        assertEquals(new ComplicationSetting(PlayerState.Horizontal, PlaybackInfo.Min, null).toString(), saved[0].toString());
        assertEquals(new IntKey(2).toString(), saved[1].toString());
    }

    @Test
    public void speakTextTakesItsPiecesFromTheEntryListAndNeedsOne() {
        // With no settings given, the choice screen cannot finish until it has a piece.
        RadioChoiceActivity.launch(null, 19, caller);
        RadioChoiceActivity choice = open(RadioChoiceActivity.class, started(caller, RadioChoiceActivity.class, 19));
        assertFalse(choice.canFinish());
        // Clicks the button labelled with the pick prompt, which opens the entry list with request
        // code 1.
        for (View b : WeatherScreensTest.views(choice.findViewById(android.R.id.content), Button.class, new ArrayList<View>()))
            if (((Button) b).getText().toString().equals(choice.getString(R.string.choose_pick_prompt))) b.performClick();
        Intent entriesIntent = started(choice, EntryListActivity.class, 1);
        EntryListActivity entries = open(EntryListActivity.class, entriesIntent);
        entries.onAddClicked();
        // The Text category opens a text input with request code 3.
        shadowOf(entries).receiveResult(started(entries, CategoryActivity.class, 2), Activity.RESULT_OK,
                new Intent().putExtra("categoryOrdinalExtraName", InfoField.Text.ordinal()));
        Intent inputIntent = started(entries, TextInputActivity.class, 3);
        TextInputActivity input = open(TextInputActivity.class, inputIntent);
        EditText field = (EditText) WeatherScreensTest.views(input.findViewById(android.R.id.content), EditText.class, new ArrayList<View>()).get(0);
        // Whitespace alone is refused; any visible text is accepted.
        field.setText(" ");
        assertFalse(input.canFinish());
        field.setText("Hello");
        assertTrue(input.canFinish());
        answer(entries, inputIntent, input);
        ((android.view.ViewGroup) shown(entries, "Hello").getParent()).getChildAt(0).performLongClick();
        inputIntent = started(entries, TextInputActivity.class, 1);
        input = open(TextInputActivity.class, inputIntent);
        ((EditText) WeatherScreensTest.views(input.findViewById(android.R.id.content), EditText.class, new ArrayList<View>()).get(0)).setText("Hi");
        assertTrue(input.canFinish());
        answer(entries, inputIntent, input);
        // The edit replaces the entry rather than adding another.
        assertNull(shown(entries, "Hello"));
        assertTrue(shown(entries, "Hi") != null);
        entries.onAddClicked();
        shadowOf(entries).receiveResult(started(entries, CategoryActivity.class, 2), Activity.RESULT_OK,
                new Intent().putExtra("categoryOrdinalExtraName", InfoField.Battery.ordinal()));
        entries.onDoneClicked();
        answer(choice, entriesIntent, entries);
        assertTrue(choice.canFinish());
        // The pending settings keep the pieces in list order.
        List items = RadioChoiceActivity.getPendingSettings().items;
        assertEquals("Hi", ((TextLabel) items.get(0)).text);
        assertEquals(InfoField.Battery, ((ResourceRef) items.get(1)).resource);
        TextInputActivity.start(null, 0, caller); // the typed text is static: leave none for other tests
    }
}
