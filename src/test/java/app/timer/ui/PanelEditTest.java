/*
 * Checks that a panel chosen from the list opens in PanelEditActivity, that its settings and name
 * are saved back into the serialized panel list, and that bad names are refused. It also checks
 * that a panel's widget list opens the widget host for a bound widget, and that a selected tile is
 * removed from both the screen and storage. Panels are shared through TimeStarterApp.settings as
 * one serialized string, written with PanelConfig.serializeAll and read with
 * PanelConfig.deserialize. Each editor test calls editApps first, since done acts on the editor
 * that editApps returns.
 */
package app.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import app.complication.model.PanelConfig;
import app.complication.model.ShapeStyle;
import app.complication.model.WidgetData;
import app.timestarter.TimeStarterApp;

@RunWith(RobolectricTestRunner.class)
public class PanelEditTest {
	/** Saves panels "Apps" (id 1) and "Tools" (id 2), lists them and taps "Apps", whose editor opens. */
	private static PanelEditActivity editApps() {
		TimeStarterApp.settings.setPanels(PanelConfig.serializeAll(Arrays.asList(new PanelConfig(1, "Apps"), new PanelConfig(2, "Tools"))));
		ActionPanelsLauncher list = Robolectric.buildActivity(ActionPanelsLauncher.class).setup().get();
		// Rows are HorizontalScrollViews; the first belongs to "Apps", the first saved panel.
		View row = WeatherScreensTest.views(list.findViewById(android.R.id.content), android.widget.HorizontalScrollView.class, new ArrayList<View>()).get(0);
		row.performClick();
		// The click only records the start, so the editor is built from that intent.
		return Robolectric.buildActivity(PanelEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/**
	 * Types the name into the first EditText and presses done; an editor that finishes has
	 * accepted the name, while a refused name leaves it open.
	 */
	private static boolean done(PanelEditActivity editor, String name) {
		((EditText) WeatherScreensTest.views(editor.findViewById(android.R.id.content), EditText.class, new ArrayList<View>()).get(0)).setText(name);
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.done));
		return editor.isFinishing();
	}

	@Test
	public void anEditedPanelIsSavedAndReadBackWithItsSettings() {
		PanelEditActivity editor = editApps();
		editor.lockCheck.setChecked(true);
		// Buttons are chosen by index; the assertions below expect the fourth offset button to
		// give 25 and the third shape button to give ShapeStyle.None.
		editor.offsetButtons[3].setChecked(true);
		editor.shapeButtons[2].setChecked(true);
		editor.notifyCheck.setChecked(true);
		// Simulates the icon color picker answering red, in the form the activity receives it.
		editor.onActivityResult(PanelEditActivity.REQUEST_EDIT_ICON, Activity.RESULT_OK,
				new Intent().putExtra(ColorPickerActivity.colorExtraName, Color.RED));
		assertTrue(done(editor, "Main"));

		// The edited panel keeps its first place and the other panel is left as it was; editing
		// replaces a panel, so the count stays 2.
		List<PanelConfig> saved = PanelConfig.deserialize(TimeStarterApp.settings.getPanels(), false);
		assertEquals(2, saved.size());
		PanelConfig p = saved.get(0);
		assertEquals("Main", p.name);
		assertTrue(p.locked && p.notify);
		assertEquals(25, p.offset);
		assertEquals(ShapeStyle.None, p.sizeType);
		assertEquals(Color.RED, p.color);
		assertEquals("Tools", saved.get(1).name);
	}

	@Test
	public void anEmptyOrDuplicateNameIsRefusedAndTheOwnNameKept() {
		PanelEditActivity editor = editApps();
		// A name made only of blanks counts as empty.
		assertFalse(done(editor, " "));
		// Another panel's name is refused, but the panel's own name is not treated as a duplicate
		// of itself.
		assertFalse(done(editor, "Tools"));
		assertTrue(done(editor, "Apps"));
		assertEquals(2, PanelConfig.deserialize(TimeStarterApp.settings.getPanels(), false).size());
	}

	@Test
	public void aPickedWidgetOpensTheHostAndASelectedTileIsRemoved() {
		// The provider p.k.Clock is installed and widget id 7 is bound to it, so only id 7
		// resolves to a provider.
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName("p.k", "p.k.Clock");
		info.providerInfo = new android.content.pm.ActivityInfo();
		info.providerInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		shadowOf(manager).addInstalledProvider(info);
		shadowOf(manager).bindAppWidgetId(7, info.provider);
		// Panel 3 starts with one saved tile for widget 7, which the list is expected to show.
		WidgetData.savePanelWidgets(3, new ArrayList<WidgetData>(Arrays.asList(new WidgetData("p.k", "p.k.Clock", 0, 0, 100, 50, 7))));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetsLauncher.class).putExtra("panelIdExtraName", 3);
		WidgetsLauncher list = Robolectric.buildActivity(WidgetsLauncher.class, intent).setup().get();

		// A pick result with a bound id is expected to start the host with both the widget id and
		// the panel id.
		list.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
		Intent host = shadowOf(list).getNextStartedActivity();
		assertEquals(WidgetHostActivity.class.getName(), host.getComponent().getClassName());
		assertEquals(7, host.getIntExtra("appWidgetIdExtraName", 0));
		assertEquals(3, host.getIntExtra("panelIdExtraName", 0));
		list.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8));   // its provider is gone
		assertNull(shadowOf(list).getNextStartedActivity());

		// A long click selects the tile; the remove button then deletes it from the view and from
		// the saved widgets of panel 3.
		assertEquals(1, list.widgetContainer.getChildCount());
		list.widgetContainer.getChildAt(0).performLongClick();
		list.removeButton.performClick();
		assertEquals(0, list.widgetContainer.getChildCount());
		assertTrue(WidgetData.loadPanelWidgets(3).isEmpty());
	}
}
