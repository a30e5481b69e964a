/*
 * Checks the application object that Robolectric creates from the manifest: its static instance,
 * settings and app state. It also checks that settings, key bindings, history and the string form
 * of values are persisted. The tests share this static state, so each one reads back only what it
 * has just written.
 */
package app.timestarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.complication.model.ActionType;
import app.complication.model.BlankSetting;
import app.complication.model.ComplicationSetting;
import app.complication.model.HardwareKey;
import app.complication.model.InfoField;
import app.complication.model.IntKey;
import app.complication.model.KeyAction;
import app.complication.model.Value;
import app.complication.model.ValueAction;
import app.json.mapping.MappingSerializer;
import ru.rallerel.c.ui.gesture.PlaybackInfo;
import ru.rallerel.c.ui.gesture.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeStarterAppTest {

    @Test
    public void startsFromTheManifest() {
        // Robolectric's application and TimeStarterApp.instance must be the same object.
        assertSame(RuntimeEnvironment.getApplication(), TimeStarterApp.instance);
        assertTrue(TimeStarterApp.settings != null);
        // the hub is bound and shows the default face
        MappingSerializer face = (MappingSerializer) TimeStarterApp.appState.activityTracker.currentIndicator.getValue();
        assertTrue(face.context != null);
        assertTrue(TimeStarterApp.appState.valueByField.containsKey(InfoField.TimeYear));
    }

    @Test
    public void settingsSurviveARestart() {
        TimeStarterApp.settings.setTimeZones("zones");
        TimeStarterApp.settings.setEnforceWear(true);
        TimeStarterApp.settings.setFontSize(24f);
        // A new AppSettings over the same application reads the values written through the shared
        // instance, so those values were stored, not only kept in fields.
        AppSettings reopened = new AppSettings(RuntimeEnvironment.getApplication());
        assertEquals("zones", reopened.getTimeZones());
        assertTrue(reopened.isEnforceWear());
        assertEquals(24f, reopened.getFontSize(), 0f);
    }

    @Test
    public void boundActionsAndHistoryAreStored() {
        TimeStarterApp app = TimeStarterApp.instance;
        app.saveAction(new ValueAction(new KeyAction(HardwareKey.VolumeUp), ActionType.ActionPanel, "3_a"));
        ValueAction bound = app.resolveAction(new KeyAction(HardwareKey.VolumeUp));
        assertEquals(ActionType.ActionPanel, bound.type);
        assertEquals("3_a", bound.value);
        // Saving a binding with a null type and value removes it, so resolveAction then returns
        // null.
        app.saveAction(new ValueAction(new KeyAction(HardwareKey.VolumeUp), null, null));
        assertNull(app.resolveAction(new KeyAction(HardwareKey.VolumeUp)));

        // History comes back in the order it was saved. Saving null clears it, and loadHistory
        // then returns null rather than an empty array.
        app.saveHistory(java.util.Arrays.asList(new IntKey(4), new KeyAction(HardwareKey.Back)));
        Value[] history = app.loadHistory();
        assertEquals(new IntKey(4), history[0]);
        assertEquals(new KeyAction(HardwareKey.Back), history[1]);
        app.saveHistory(null);
        assertNull(app.loadHistory());
    }

    @Test
    public void everyKindOfValueSurvivesTheStore() {
        TimeStarterApp app = TimeStarterApp.instance;
        // The prefix fields are set so the round trip also proves they are stored along with the
        // value.
        IntKey prefixed = new IntKey(5);
        prefixed.prefix = 3;
        BlankSetting blank = new BlankSetting();
        blank.prefix = 2;
        Value gesture = new ComplicationSetting(PlayerState.Vertical, null, PlaybackInfo.Max);
        app.saveHistory(java.util.Arrays.asList(prefixed, blank, gesture));
        assertEquals(java.util.Arrays.asList(prefixed, blank, gesture), java.util.Arrays.asList(app.loadHistory()));
        app.saveAction(new ValueAction(gesture, ActionType.SpeakTime, null));
        // A separate but equal ComplicationSetting finds the binding, so lookup goes by value.
        // Changing one component to null finds nothing.
        assertEquals(ActionType.SpeakTime, app.resolveAction(new ComplicationSetting(PlayerState.Vertical, null, PlaybackInfo.Max)).type);
        assertNull(app.resolveAction(new ComplicationSetting(PlayerState.Vertical, null, null)));
        // panels stored under their old type name read back as the panel's number
        assertEquals(new IntKey(7), Value.create("PanelConfig_7"));
        // Each of these strings must throw IllegalArgumentException. The AssertionError is reached
        // only when create returns, and the catch does not swallow it.
        for (String bad : new String[] {"IntKey7", "Action_1", "Nothing_1"}) {
            try {
                Value.create(bad);
                throw new AssertionError(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
