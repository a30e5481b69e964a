/*
 * Robolectric tests that drive the app's shared ActivityTracker through shadowed Android services.
 * They cover step-counter sensor events before and after an app reset, and two GPS locations whose
 * distance is summed and then exported as KML. They also cover a short screen off and on that runs
 * a configured spoken-time action. All state lives in TimeStarterApp's static appState and
 * settings, so each test reads back the values that its own events produced.
 */
package app.face.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import app.battery.monitor.ActivityTracker;
import app.complication.model.Action;
import app.complication.model.ActionType;
import app.complication.model.GlobalAction;
import app.complication.model.ValueAction;
import app.status.state.PartVisibility;
import app.timer.ui.ButtonAction;
import app.timer.ui.MainController;
import app.timestarter.ActivityRouter;
import app.timestarter.TimeStarterApp;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackingTest {
    /**
     * The tracker comes from the app's shared state, so it sees the events the test delivers
     * through the app's listeners.
     */
    private final ActivityTracker tracker = TimeStarterApp.appState.activityTracker;

    @Test
    public void stepCounterEventsAddStepsToTheTotalAndSinceTheReset() {
        SensorManager sensors = (SensorManager) TimeStarterApp.instance.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        // The screen is switched Off and then On only after the counter sensor is registered with
        // the shadow manager, so the change happens once the sensor exists.
        TimeStarterApp.appState.systemData.screen.setValue(PartVisibility.Off);
        TimeStarterApp.appState.systemData.screen.setValue(PartVisibility.On);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {100}).build());
        // Resetting between the readings makes 100 the baseline. The total follows the raw
        // counter, 130, and the count since the reset is 130 - 100 = 30.
        ActivityRouter.resetApp(null, true, false);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {130}).build());
        assertEquals(130, tracker.stepCounter.getValue());
        assertEquals(30, tracker.stepCounterSinceReset.getValue());
    }

    @Test
    public void gpsFixesAddDistanceAndTheTrackExportsAsKml() throws Exception {
        tracker.distanceGpsState.setValue(PartVisibility.On);
        LocationManager locations = (LocationManager) TimeStarterApp.instance.getSystemService(Context.LOCATION_SERVICE);
        // Two locations 0.01 degree of latitude apart at one longitude, 69 s apart. A degree of
        // latitude is about 111.1 km, so the expected distance is about 1111 m, asserted within 2
        // m.
        shadowOf(locations).simulateLocation(fix(55.75, 1000));
        shadowOf(locations).simulateLocation(fix(55.76, 70000));
        // Idling the main looper runs the location callbacks that the shadow queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1111, (float) tracker.distanceTotal.getValue(), 2);
        MainController.dispatch(null, new ValueAction(null, ActionType.ExportGpsTrack, null), null, null, null, null);
        // KML writes coordinates as longitude, latitude, altitude, hence "37.62,55.76,0" for the
        // last location.
        String kml = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "export.kml").toPath()));
        assertTrue(kml, kml.contains("37.62,55.76,0"));
    }

    @Test
    public void aShortScreenOffRunsItsActionSpeakTime() {
        TimeStarterApp.settings.setActionsString(new GlobalAction(ButtonAction.ShortScreenOff, new Action(ActionType.SpeakTime, null)).toString());
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Reporting a successful init makes the speech engine ready before the broadcasts arrive.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        // Screen off and then on, with only looper idles in between, makes the short screen-off
        // that the action above is bound to.
        TimeStarterApp.instance.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        TimeStarterApp.instance.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        String spoken = speech.getLastSpokenText();
        assertTrue(spoken, spoken.contains(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.MINUTE))));
    }

    /**
     * Elapsed realtime is the same instant in nanoseconds: 70000 ms becomes 70,000,000,000 ns.
     */
    private static Location fix(double latitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(37.62);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1000000);
        return location;
    }
}
