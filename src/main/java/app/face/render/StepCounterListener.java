/*
 * Keeps step counts in the app state from the hardware step counter. register subscribes to the
 * step counter state and the screen part; each change then selects one of three modes: screen on
 * adds a tick listener and the sensor, step counter on keeps only the sensor, and neither drops
 * both. listening and registered record what is currently added, so each removal happens only
 * once.
 */
package app.face.render;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.timestarter.ActivityRouter;
import app.timestarter.TickListener;
import app.timestarter.TimeStarterApp;

public final class StepCounterListener implements TickListener, FaceListener, SensorEventListener
{
  private boolean listening;
  private boolean registered;

  public void register()
  {
    TimeStarterApp.appState.activityTracker.stepCounterState.addListener(this);
    TimeStarterApp.appState.systemData.screen.addListener(this);
  }

  public void onSettingChanged(SettingKey key)
  {
    if (PartVisibility.isOn(TimeStarterApp.appState.systemData.screen))
    {
      ((ActivityRouter) null).addTickListener(this);

      listening = true;
      registerSensor();
    }
    else
    if (PartVisibility.isOn(TimeStarterApp.appState.activityTracker.stepCounterState))
    {
      if (listening)
        ((ActivityRouter) null).removeTickListener(this);
      listening = false;
      registerSensor();
    }
    else
    {
      if (listening)
        ((ActivityRouter) null).removeTickListener(this);
      listening = false;
      if (registered)
      {
        registered = false;
        SensorManager manager = (SensorManager) TimeStarterApp.instance.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null)
          manager.unregisterListener(this);
      }
    }
  }

  private void registerSensor()
  {
    SensorManager manager = (SensorManager) TimeStarterApp.instance.getSystemService(Context.SENSOR_SERVICE);
    Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    if (sensor != null)
    {
      // registered guards against a second registration; a device without the sensor leaves it
      // false.
      if (registered) return;
      // The rate is in microseconds: 10000000 asks for events about every 10 seconds.
      registered = manager.registerListener(this, sensor, 10000000);
    }
  }

  public void onSensorChanged(SensorEvent event)
  {
    // The sensor reports a running total, so the change since lastStepCount is added to both
    // counters: a last value of 1000 and a reading of 1012 add 12 to stepCounter and
    // stepCounterSinceReset.
    int last = (Integer) TimeStarterApp.appState.activityTracker.lastStepCount.getValue();
    TimeStarterApp.appState.activityTracker.lastStepCount.setValue(Integer.valueOf((int) event.values[0]));

    int increment = (int) (event.values[0] - last);
    int total = (Integer) TimeStarterApp.appState.activityTracker.stepCounter.getValue();
    TimeStarterApp.appState.activityTracker.stepCounter.setValue(Integer.valueOf(total + increment));
    int sinceReset = (Integer) TimeStarterApp.appState.activityTracker.stepCounterSinceReset.getValue();
    TimeStarterApp.appState.activityTracker.stepCounterSinceReset.setValue(Integer.valueOf(sinceReset + increment));
  }

  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }
}
