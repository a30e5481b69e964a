package app.timestarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.complication.model.InfoField;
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
}
