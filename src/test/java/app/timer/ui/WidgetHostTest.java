/*
 * Exercises the screen that hosts one app widget for a panel, using Robolectric's widget manager.
 * installClock registers a provider, and tests bind ids to it by hand. WidgetHostActivity is then
 * started with the package, class, widget id and panel id extras. Tests tap its move and resize
 * buttons, then check what is saved for the panel on pause and which dp sizes the widget is told.
 * The last test runs the full pick flow through WidgetsLauncher twice and checks where each widget
 * shows up. ReleasingHost replaces deleteAppWidgetId for every test in the class.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import app.complication.model.PanelConfig;
import app.complication.model.WidgetData;
import app.timestarter.TimeStarterApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostTest.ReleasingHost.class)
public class WidgetHostTest {

    /** A released id is unbound, as on a device; Robolectric's own host keeps it. */
    @Implements(AppWidgetHost.class)
    public static class ReleasingHost extends ShadowAppWidgetHost {
        /**
         * The released id is rebound to an empty ComponentName, so it no longer resolves to the
         * clock provider.
         */
        @Implementation
        protected void deleteAppWidgetId(int id) {
            shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).bindAppWidgetId(id, new ComponentName("", ""));
        }
    }

    /**
     * Registers a provider with a minimum size of 100 by 50 px. providerInfo and its
     * applicationInfo are filled in so they are not null when the info is read.
     */
    private static AppWidgetProviderInfo installClock() {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("p.k", "p.k.Clock");
        info.minWidth = 100;
        info.minHeight = 50;
        info.providerInfo = new android.content.pm.ActivityInfo();
        info.providerInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
        return info;
    }

    @Test
    public void widgetIsShownMovedResizedAndSavedForThePanel() {
        AppWidgetProviderInfo info = installClock();
        // Binds id 7 to the clock before the activity starts, as the system picker would have.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).bindAppWidgetId(7, info.provider);

        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), WidgetHostActivity.class)
                .putExtra("appWidgetPackageExtraName", "p.k").putExtra("appWidgetClassExtraName", "p.k.Clock")
                .putExtra("appWidgetIdExtraName", 7).putExtra("panelIdExtraName", 3);
        ActivityController<WidgetHostActivity> c = Robolectric.buildActivity(WidgetHostActivity.class, intent).setup();
        WidgetHostActivity a = c.get();
        // The button pairs are taken by position among the host view's siblings: child 2 is the
        // left pair and child 5 the bottom pair. Reordering that layout breaks these lookups.
        ViewGroup root = (ViewGroup) a.hostView.getParent();
        // The starting margin and width are recorded, to be compared with what is saved after one
        // move and one resize.
        int left = a.hostParams.leftMargin, width = a.hostParams.width;
        ((ViewGroup) root.getChildAt(2)).getChildAt(0).performClick();   // left pair: move left
        ((ViewGroup) root.getChildAt(5)).getChildAt(0).performClick();   // bottom pair: wider
        // Pausing is what writes the widget for panel 3, which loadPanelWidgets then reads back.
        c.pause();

        WidgetData saved = WidgetData.loadPanelWidgets(3).get(0);
        // One move left takes 10 from the margin, and widening scales the width by 1.1. cellX also
        // shifts left by half of the growth. For example, with left 0 and width 100 the span
        // becomes 110 and cellX becomes 0 - 10 - 5 = -15.
        assertEquals(left - 10 - (saved.spanX - width) / 2, saved.cellX);
        assertEquals((int) (width * 1.1f), saved.spanX);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theWidgetIsToldItsSizeInDpWhenShownAndWhenResized() {
        AppWidgetProviderInfo info = installClock();
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        shadowOf(manager).bindAppWidgetId(7, info.provider);
        shadowOf(manager).bindAppWidgetId(0, info.provider);   // Robolectric's host view sends its sizes under id 0
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetHostActivity.class)
                .putExtra("appWidgetPackageExtraName", "p.k").putExtra("appWidgetClassExtraName", "p.k.Clock")
                .putExtra("appWidgetIdExtraName", 7).putExtra("panelIdExtraName", 3);
        WidgetHostActivity a = Robolectric.buildActivity(WidgetHostActivity.class, intent).setup().get();
        assertEquals(50, manager.getAppWidgetOptions(0).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));   // 100 px at density 2
        ((ViewGroup) ((ViewGroup) a.hostView.getParent()).getChildAt(5)).getChildAt(0).performClick();   // bottom pair: wider
        // After a single widen step the maximum width is reported again under id 0, so a resize
        // resends the size options.
        assertEquals(56, manager.getAppWidgetOptions(0).getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH));
    }

    @Test
    public void pickedWidgetsAreShownOnTheirPanelAndOnTheMainScreenAfterTheHostScreenIsLeft() throws Exception {
        AppWidgetProviderInfo info = installClock();
        // Widget 11 is picked for panel 3 and widget 12 for panel id -1. The last assertion shows
        // that -1 puts a widget on the main launcher screen.
        pick(info, 11, 3);
        pick(info, 12, -1);

        // Stores a panel list containing panel 3 before that panel is opened.
        TimeStarterApp.settings.setPanels(PanelConfig.serializeAll(Arrays.asList(new PanelConfig(3, "Panel 3"))));
        PanelActivity.startPanel(3, null, true, RuntimeEnvironment.getApplication());
        // startPanel starts an activity through the application context, and the test builds
        // MonitorActivity from the intent it recorded.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity panel = Robolectric.buildActivity(MonitorActivity.class, started).setup().get();
        // Each screen lists only its own widget: 11 on the panel and 12 on the main screen.
        assertEquals(Arrays.asList(11), shown(panel));
        assertEquals(Arrays.asList(12), shown(MainScreenRunner.startLauncher()));
    }

    /** Add widget on the panel's list, the system picker binds the provider, then the host screen is closed. */
    private static void pick(AppWidgetProviderInfo info, int id, int panelId) {
        // A plain activity stands in as the caller that launches the widget list for panelId.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WidgetsLauncher.launch(panelId, caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        WidgetsLauncher list = Robolectric.buildActivity(WidgetsLauncher.class, started).setup().get();
        // Makes the list's host return id from its next allocation, so the picker flow uses a
        // known id.
        shadowOf(WidgetHostActivity.getHost(list)).setAppWidgetIdToAllocate(id);
        PanelsTest.all(list.getWindow().getDecorView(), Button.class, new ArrayList<>()).get(0).performClick();
        // Tapping the first Button on the list starts the picker for a result. The test then binds
        // the id and returns RESULT_OK with it, as the picker would.
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(AppWidgetManager.getInstance(list)).bindAppWidgetId(id, info.provider);
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // The host screen the list then starts is run through to destroy, so whatever it does on
        // being left has happened before the panels are checked.
        Robolectric.buildActivity(WidgetHostActivity.class, shadowOf(list).getNextStartedActivity()).setup().pause().stop().destroy();
    }

    /**
     * Returns the widget id of every AppWidgetHostView under the screen's decor view, in tree
     * order, so the compared lists also fix the order.
     */
    private static List<Integer> shown(Activity screen) {
        List<Integer> ids = new ArrayList<>();
        for (AppWidgetHostView view : PanelsTest.all(screen.getWindow().getDecorView(), AppWidgetHostView.class, new ArrayList<>())) {
            ids.add(view.getAppWidgetId());
        }
        return ids;
    }
}
