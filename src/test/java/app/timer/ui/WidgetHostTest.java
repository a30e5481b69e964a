package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.view.ViewGroup;

import app.complication.model.WidgetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WidgetHostTest {

    @Test
    public void widgetIsShownMovedResizedAndSavedForThePanel() {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("p.k", "p.k.Clock");
        info.minWidth = 100;
        info.minHeight = 50;
        info.providerInfo = new android.content.pm.ActivityInfo();
        info.providerInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).bindAppWidgetId(7, info.provider);

        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), WidgetHostActivity.class)
                .putExtra("appWidgetPackageExtraName", "p.k").putExtra("appWidgetClassExtraName", "p.k.Clock")
                .putExtra("appWidgetIdExtraName", 7).putExtra("panelIdExtraName", 3);
        ActivityController<WidgetHostActivity> c = Robolectric.buildActivity(WidgetHostActivity.class, intent).setup();
        WidgetHostActivity a = c.get();
        ViewGroup root = (ViewGroup) a.hostView.getParent();
        int left = a.hostParams.leftMargin, width = a.hostParams.width;
        ((ViewGroup) root.getChildAt(2)).getChildAt(0).performClick();   // left pair: move left
        ((ViewGroup) root.getChildAt(5)).getChildAt(0).performClick();   // bottom pair: wider
        c.pause();

        WidgetData saved = WidgetData.loadPanelWidgets(3).get(0);
        assertEquals(left - 10 - (saved.spanX - width) / 2, saved.cellX);
        assertEquals((int) (width * 1.1f), saved.spanX);
    }
}
