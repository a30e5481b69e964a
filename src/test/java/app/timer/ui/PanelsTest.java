/*
 * Checks the three panel layouts and the panel editor through the screens each one opens. Every
 * test saves one panel, id 1, as the only entry in the settings. start then dispatches the
 * ActionPanel action with "1" from a plain caller activity and asserts which activity class the
 * layout opens: Standard gives MonitorActivity, Round gives IconEditActivity and List gives
 * PanelActivity2. Cells are found as image views or text views under the window, in tree order.
 * The test judges a click on one by the action of the next activity started through the
 * application.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.complication.model.ActionItem;
import app.complication.model.ActionType;
import app.complication.model.InfoField;
import app.complication.model.PanelAction;
import app.complication.model.PanelConfig;
import app.complication.model.PanelLayout;
import app.complication.model.ValueAction;
import app.timestarter.TimeStarterApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    /**
     * A new plain activity for each test instance, used only as the context that starts panels and
     * receives their results.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private static PanelConfig panel(PanelLayout layout, PanelAction... actions) {
        PanelConfig panel = new PanelConfig(1, "P");
        panel.panelType = layout;
        panel.size = 2;
        panel.actions.addAll(Arrays.asList(actions));
        // Overwrites all saved panels with this one.
        TimeStarterApp.instance.settings.setPanels(PanelConfig.serializeAll(Collections.singletonList(panel)));
        return panel;
    }

    private <T extends Activity> T start(Class<T> type) {
        // ActionPanel with the value "1" opens the panel whose id is 1.
        MainController.dispatch(null, new ValueAction(null, ActionType.ActionPanel, "1"), caller, null, null, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Collects views of the type depth first in pre-order, root included, into found and returns
     * it; the indexes the tests use follow this order.
     */
    static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    private static List<ImageView> cells(Activity panel) {
        return all(panel.getWindow().getDecorView(), ImageView.class, new ArrayList<>());
    }

    private static PanelAction cell(ActionType type) {
        return new PanelAction(null, 1, type, null);
    }

    private static String nextStarted() {
        // Reads the starts recorded on the application, where the cell actions are expected to
        // start their intents.
        return shadowOf(TimeStarterApp.instance).getNextStartedActivity().getAction();
    }

    @Test
    public void standardPanelShowsItsCellsWithLiveValuesAndACellRunsItsAction() {
        // The battery level is set before the panel opens, so the info cell shows 57 from the
        // start.
        TimeStarterApp.appState.systemData.battery.level.setValue(57);
        // Three actions give two image views here; the second one runs web search.
        panel(PanelLayout.Standard, new ActionItem(InfoField.BatteryLevel, "20.0_-1_1_true_false_false_Left"),
                cell(ActionType.Dial), cell(ActionType.Search));
        MonitorActivity monitor = start(MonitorActivity.class);
        List<ImageView> cells = cells(monitor);
        assertEquals(2, cells.size());
        cells.get(1).performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, nextStarted());

        // Finds the text showing the level and keeps it, to watch it change in place.
        TextView value = all(monitor.getWindow().getDecorView(), TextView.class, new ArrayList<>()).stream()
                .filter(text -> "57".contentEquals(text.getText())).findFirst().get();
        // The text follows the new level with no looper idle and no rebuild.
        TimeStarterApp.appState.systemData.battery.level.setValue(58);
        assertEquals("58", value.getText().toString());

        // the panel is deleted while its screen is in the back stack: the screen comes back empty
        TimeStarterApp.instance.settings.setPanels("");
        assertEquals(0, cells(Robolectric.buildActivity(MonitorActivity.class, monitor.getIntent()).setup().get()).size());
    }

    @Test
    public void roundPanelPlacesItsCellsOnTheRingAndACellRunsItsAction() {
        // Search comes first and Dial second, so the second cell dials.
        panel(PanelLayout.Round, cell(ActionType.Search), cell(ActionType.Dial));
        List<ImageView> cells = cells(start(IconEditActivity.class));
        assertEquals(2, cells.size());
        cells.get(1).performClick();
        assertEquals(Intent.ACTION_DIAL, nextStarted());
    }

    @Test
    public void listPanelRowRunsItsActionAndThePanelListPicksThePanel() {
        panel(PanelLayout.List, cell(ActionType.Dial), cell(ActionType.Search));
        // Rows are text views; the last one is expected to be the Search row.
        List<TextView> rows = all(start(PanelActivity2.class).getWindow().getDecorView(), TextView.class, new ArrayList<>());
        rows.get(rows.size() - 1).performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, nextStarted());

        // launchForResult opens the panel list with request code 5 from the caller.
        ActionPanelsLauncher.launchForResult(5, caller);
        ActionPanelsLauncher list = Robolectric.buildActivity(ActionPanelsLauncher.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        cells(list).get(0).performClick();
        // Clicking the first panel's image returns its id, 1, in the result intent.
        assertEquals(1, ActionPanelsLauncher.getPanelId(shadowOf(list).getResultIntent()));
    }

    @Test
    public void editModeSetsAndClearsTheActionOfARingPlace() {
        PanelConfig panel = panel(PanelLayout.Round, cell(ActionType.Search), cell(ActionType.Dial));
        // The assertions below read this same PanelConfig, so the editor is expected to change the
        // instance it was given.
        IconEditActivity.startEditMode(panel, 6, caller);
        IconEditActivity edit = Robolectric.buildActivity(IconEditActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        List<ImageView> places = cells(edit);
        // Edit mode shows four places for two actions, so empty places can be clicked too.
        assertEquals(4, places.size());

        places.get(0).performClick();
        // The place click starts the action picker for a result; answering with NoAction clears
        // that place.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("actionOrdinalExtraName", ActionType.NoAction.ordinal()));
        // Clearing removes Search; the remaining action, Dial, is found through the row stored for
        // the first position.
        assertEquals(1, panel.actions.size());
        assertEquals(ActionType.Dial, panel.actions.get(panel.positions.get(0).row).type);
        // The cleared place's label changes to the no-action text.
        assertEquals(edit.getString(R.string.no_action_label),
                all((View) places.get(0).getParent(), TextView.class, new ArrayList<>()).get(0).getText().toString());

        // Setting Search on the fourth place adds it as the second action, with its position in
        // column 3.
        places.get(3).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("actionOrdinalExtraName", ActionType.Search.ordinal()));
        assertEquals(ActionType.Search, panel.actions.get(1).type);
        assertEquals(3, panel.positions.get(1).col);
    }
}
