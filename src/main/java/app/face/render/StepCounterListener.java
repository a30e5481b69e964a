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
    TimeStarterApp.appState.sensors.screenOff.addListener(this);
    TimeStarterApp.appState.sensors.screenOn.addListener(this);
  }

  public void onEvent(SettingKey key)
  {
    if (PartVisibility.isActive(TimeStarterApp.appState.sensors.screenOn))
    {
      ((ActivityRouter) null).addTickListener(this);

      listening = true;
      registerSensor();
    }
    else
    if (PartVisibility.isActive(TimeStarterApp.appState.sensors.screenOff))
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
      if (registered) return;
      registered = manager.registerListener(this, sensor, 10000000);
    }
  }

  public void onSensorChanged(SensorEvent event)
  {
    int last = (Integer) TimeStarterApp.appState.sensors.lastStepCount.getValue();
    TimeStarterApp.appState.sensors.lastStepCount.setValue(Integer.valueOf((int) event.values[0]));

    int increment = (int) (event.values[0] - last);
    int total = (Integer) TimeStarterApp.appState.sensors.stepsTotal.getValue();
    TimeStarterApp.appState.sensors.stepsTotal.setValue(Integer.valueOf(total + increment));
  }

  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }
}
