package app.timestarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.complication.model.ActionType;
import app.complication.model.HardwareKey;
import app.complication.model.InfoField;
import app.complication.model.IntKey;
import app.complication.model.KeyAction;
import app.complication.model.Value;
import app.complication.model.ValueAction;
import app.json.mapping.MappingSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeStarterAppTest {

    @Test
    public void startsFromTheManifest() {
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
        app.saveAction(new ValueAction(new KeyAction(HardwareKey.VolumeUp), null, null));
        assertNull(app.resolveAction(new KeyAction(HardwareKey.VolumeUp)));

        app.saveHistory(java.util.Arrays.asList(new IntKey(4), new KeyAction(HardwareKey.Back)));
        Value[] history = app.loadHistory();
        assertEquals(new IntKey(4), history[0]);
        assertEquals(new KeyAction(HardwareKey.Back), history[1]);
        app.saveHistory(null);
        assertNull(app.loadHistory());
    }
}
