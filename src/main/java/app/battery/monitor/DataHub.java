/*
 * Gathers the app's state parts and wires them up once at start. bindValues fills valueByField,
 * which maps each InfoField to the part that holds its value, and then builds fieldByName as the
 * reverse lookup from a part's key. It next seeds parts from the stored settings, attaches
 * listeners, reads platform facts (night mode, heap sizes, screen state) and starts the sun and
 * moon parts. Values are set before listeners are added, so those first values do not reach the
 * listeners.
 */
package app.battery.monitor;

import app.timestarter.TimeStarterApp;
import app.status.state.BoolPref;
import app.status.state.PartDescription;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.complication.model.InfoField;
import app.complication.model.WeatherForecast;
import app.face.render.SyncRecord;
import app.monitor.events.ActionHandler;
import app.sensor.state.LocationState;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A container part keyed by SettingKey.Group; its groups are public fields that other code reaches
 * directly.
 */
public final class DataHub extends BoolPref {
    public WearGroup systemData = new WearGroup();
    public ActivityTracker activityTracker = new ActivityTracker();
    public NotificationMemory notificationMemory = new NotificationMemory();
    public SensorGroup sensorGroup = new SensorGroup();
    /** GPS fixes for the activity tracking, while it has listeners. */
    public ActionHandler actionHandler = new ActionHandler();
    /**
     * Filled by bindValues: InfoField to the part holding its value. Several fields share one
     * part: the six weather fields all point at the forecast, and TimerMode and TimerState both
     * point at the timer state.
     */
    public Map valueByField = new HashMap<>();
    /**
     * Reverse of valueByField, keyed by each part's getKey(); it stays empty until bindValues
     * runs.
     */
    public Map fieldByName = new HashMap<>();
    /** True while the system asks for a light appearance (not night mode). */
    public BoolPref lightTheme = new BoolPref(SettingKey.Group);

    public DataHub() {
        super(SettingKey.Group);
    }

    /**
     * Both lookup maps are empty until this runs. Inside, each part gets its value before its
     * listener is attached.
     */
    public final void bindValues() {
        // The map refers to the parts of TimeStarterApp.appState, while the setup further down
        // uses this instance's own fields. The two are the same objects only when this hub is that
        // appState.
        WearGroup systemData = TimeStarterApp.appState.systemData;
        ActivityTracker activityTracker = TimeStarterApp.appState.activityTracker;
        NotificationMemory notificationMemory = TimeStarterApp.appState.notificationMemory;
        SensorGroup sensorGroup = TimeStarterApp.appState.sensorGroup;
        BhrsDeviceGroup bhrsDeviceGroup = TimeStarterApp.appState.sensorGroup.bhrsDevice;
        this.valueByField.put(InfoField.TimeYear, systemData.timeData.yearData);
        this.valueByField.put(InfoField.TimeMonth, systemData.timeData.monthData);
        this.valueByField.put(InfoField.TimeDayOfMonth, systemData.timeData.dayOfMonthData);
        this.valueByField.put(InfoField.TimeDayOfWeek, systemData.timeData.dayOfWeekData);
        this.valueByField.put(InfoField.TimeHours24, systemData.timeData.hours24Data);
        this.valueByField.put(InfoField.TimeHours12, systemData.timeData.hours12Data);
        this.valueByField.put(InfoField.TimeMinutes, systemData.timeData.minutesData);
        this.valueByField.put(InfoField.TimeSeconds, systemData.timeData.secondsData);
        this.valueByField.put(InfoField.TimeSecondsSinceBoot, systemData.timeData.secondsData);
        this.valueByField.put(InfoField.TimeZoneShift, systemData.timeData.timeZoneShiftData);
        this.valueByField.put(InfoField.TimeError, systemData.timeData.timeDifferenceData);
        this.valueByField.put(InfoField.TimeErrorHoursPassed, systemData.timeData.timeDifferenceData);
        this.valueByField.put(InfoField.BatteryLevel, systemData.battery.level);
        this.valueByField.put(InfoField.BatteryLevelApproximation, systemData.battery.levelApproximation);
        this.valueByField.put(InfoField.BatteryVoltage, systemData.battery.voltage);
        this.valueByField.put(InfoField.BatteryTemperature, systemData.battery.temperature);
        this.valueByField.put(InfoField.SignalStrengths, systemData.mobileTraffic.gsm.signalStrength);
        this.valueByField.put(InfoField.NotificationCount, notificationMemory.notificationCount);
        this.valueByField.put(InfoField.TimerHours, activityTracker.stepSensor.hours);
        this.valueByField.put(InfoField.TimerMinutes, activityTracker.stepSensor.minutes);
        this.valueByField.put(InfoField.TimerSeconds, activityTracker.stepSensor.seconds);
        this.valueByField.put(InfoField.TimerSecondsSinceStart, activityTracker.stepSensor.elapsedMillis);
        this.valueByField.put(InfoField.LocationLatitude, sensorGroup.location.latitude);
        this.valueByField.put(InfoField.LocationLongitude, sensorGroup.location.longitude);
        this.valueByField.put(InfoField.SunriseTime, sensorGroup.sun.sunrise);
        this.valueByField.put(InfoField.SunsetTime, sensorGroup.sun.sunset);
        this.valueByField.put(InfoField.BytesReceivedTotal, systemData.mobileTraffic.bytesReceived);
        this.valueByField.put(InfoField.BytesSentTotal, systemData.mobileTraffic.bytesSent);
        this.valueByField.put(InfoField.BytesReceivedSinceReset, systemData.mobileTraffic.bytesReceivedSinceReset);
        this.valueByField.put(InfoField.BytesSentSinceReset, systemData.mobileTraffic.bytesSentSinceReset);
        this.valueByField.put(InfoField.RedrawTime, activityTracker.redrawTime);
        this.valueByField.put(InfoField.BhrsBattery, bhrsDeviceGroup.battery);
        this.valueByField.put(InfoField.BhrsName, bhrsDeviceGroup.name);
        this.valueByField.put(InfoField.BhrsState, bhrsDeviceGroup.connection);
        this.valueByField.put(InfoField.BhrsSignalLevel, bhrsDeviceGroup.signalLevel);
        this.valueByField.put(InfoField.BhrsValue, bhrsDeviceGroup.bhrs.rate);
        this.valueByField.put(InfoField.BhrsEnergyExpendedStatus, bhrsDeviceGroup.bhrs.energyExpendedStatus);
        this.valueByField.put(InfoField.BhrsEnergyExpendedValue, bhrsDeviceGroup.bhrs.energyExpended);
        this.valueByField.put(InfoField.BhrsRRIntervalNumber, bhrsDeviceGroup.bhrs.rrIntervalNumber);
        this.valueByField.put(InfoField.BhrsRRIntervalStatus, bhrsDeviceGroup.bhrs.rrIntervalStatus);
        this.valueByField.put(InfoField.BhrsSensorContact, bhrsDeviceGroup.bhrs.contactStatus);
        this.valueByField.put(InfoField.BhrsValueFormat, bhrsDeviceGroup.bhrs.valueFormat);
        this.valueByField.put(InfoField.StepsSinceReset, activityTracker.stepsSinceReset);
        this.valueByField.put(InfoField.StepsTotal, activityTracker.stepsTotal);
        this.valueByField.put(InfoField.StepCounterSinceReset, activityTracker.stepCounterSinceReset);
        this.valueByField.put(InfoField.StepCounterTotal, activityTracker.stepCounter);
        this.valueByField.put(InfoField.CaloriesSinceReset, activityTracker.caloriesSinceReset);
        this.valueByField.put(InfoField.CaloriesTotal, activityTracker.caloriesTotal);
        this.valueByField.put(InfoField.DistanceSinceReset, activityTracker.distanceSinceReset);
        this.valueByField.put(InfoField.DistanceTotal, activityTracker.distanceTotal);
        this.valueByField.put(InfoField.IsScreenRound, systemData.isScreenRound);
        this.valueByField.put(InfoField.DebugInfo, systemData.processor.debugInfo);
        this.valueByField.put(InfoField.TimerMode, activityTracker.stepSensor.timerState);
        this.valueByField.put(InfoField.TimerState, activityTracker.stepSensor.timerState);
        this.valueByField.put(InfoField.ProcessorCoreNumber, systemData.processor.coreNumber);
        this.valueByField.put(InfoField.ProcessorLoad1, systemData.processor.loadOneSecond);
        this.valueByField.put(InfoField.ProcessorLoad10, systemData.processor.loadTenSecond);
        this.valueByField.put(InfoField.ApplicationMemoryInUse, notificationMemory.memoryInUse);
        this.valueByField.put(InfoField.MaxApplicationMemory, notificationMemory.maxMemory);
        this.valueByField.put(InfoField.DefaultApplicationMemory, notificationMemory.defaultMemory);
        // All six weather fields map to the one forecast part, so they share a single key in
        // fieldByName.
        this.valueByField.put(InfoField.WeatherHumidity, sensorGroup.weather.forecast);
        this.valueByField.put(InfoField.WeatherPressure, sensorGroup.weather.forecast);
        this.valueByField.put(InfoField.WeatherTemperature, sensorGroup.weather.forecast);
        this.valueByField.put(InfoField.WeatherWindSpeed, sensorGroup.weather.forecast);
        this.valueByField.put(InfoField.WeatherStateName, sensorGroup.weather.forecast);
        this.valueByField.put(InfoField.WindDirectionValue, sensorGroup.weather.forecast);

        this.valueByField.put(InfoField.MoonPhaseName, sensorGroup.moon.moonStateName);

        this.valueByField.put(InfoField.ScreenState, TimeStarterApp.appState.systemData.screen);
        this.valueByField.put(InfoField.PowerState, TimeStarterApp.appState.systemData.power);
        this.valueByField.put(InfoField.BluetoothState, TimeStarterApp.appState.systemData.mobileTraffic.bluetoothState);
        this.valueByField.put(InfoField.WifiState, TimeStarterApp.appState.systemData.mobileTraffic.wifiState);
        this.valueByField.put(InfoField.GpsState, TimeStarterApp.appState.systemData.mobileTraffic.gps);
        this.valueByField.put(InfoField.MobileDataState, TimeStarterApp.appState.systemData.mobileTraffic.mobileData);
        this.valueByField.put(InfoField.AirplaneState, TimeStarterApp.appState.systemData.mobileTraffic.airplaneMode);
        this.valueByField.put(InfoField.GsmRoamingState, TimeStarterApp.appState.systemData.mobileTraffic.gsm.roaming);
        this.valueByField.put(InfoField.GsmServiceState, TimeStarterApp.appState.systemData.mobileTraffic.gsm.service);
        // reverse lookup: part name -> field
        for (Map.Entry entry : (Set<Map.Entry>) this.valueByField.entrySet()) {
            // Every value must be a PartDescription, or this cast throws. Fields that share a part
            // give the same key, so only one of them survives, and which one depends on the
            // HashMap's iteration order.
            this.fieldByName.put(((PartDescription) entry.getValue()).getKey(), (InfoField) entry.getKey());
        }

        this.activityTracker.stepSensor.attachConfig();
        // Each stored switch becomes a PartVisibility through fromBoolean. The four states are set
        // before activityTracker is added as their listener, so these first values are not sent to
        // it.
        PartVisibility counterVisibility = PartVisibility.fromBoolean(TimeStarterApp.instance.settings.isStepCounterState());
        PartVisibility stepsVisibility = PartVisibility.fromBoolean(TimeStarterApp.instance.settings.isStepsState());
        PartVisibility caloriesVisibility = PartVisibility.fromBoolean(TimeStarterApp.instance.settings.isDistanceInsteadOfStepsState());
        PartVisibility distanceVisibility = PartVisibility.fromBoolean(TimeStarterApp.instance.settings.isDistanceGpsState());
        this.activityTracker.stepCounterState.setValue(counterVisibility);
        this.activityTracker.stepsState.setValue(stepsVisibility);
        this.activityTracker.distanceInsteadOfStepsState.setValue(caloriesVisibility);
        this.activityTracker.distanceGpsState.setValue(distanceVisibility);
        this.activityTracker.stepCounterState.addListener(this.activityTracker);
        this.activityTracker.stepsState.addListener(this.activityTracker);
        this.activityTracker.distanceInsteadOfStepsState.addListener(this.activityTracker);
        this.activityTracker.distanceGpsState.addListener(this.activityTracker);
        this.activityTracker.distanceTotal.addListener(this.activityTracker);
        this.activityTracker.stepCounter.addListener(this.activityTracker);
        this.activityTracker.stepsTotal.addListener(this.activityTracker);
        this.activityTracker.currentIndicator.addListener(this.activityTracker);
        // The tracker also listens to the rate of the bhrs part of the device group.
        TimeStarterApp.appState.sensorGroup.bhrsDevice.bhrs.rate.addListener(this.activityTracker);
        WeatherSettings weatherSettings = this.sensorGroup.weather;
        // The forecast is rebuilt from its stored JSON. celsius is the inverse of the Fahrenheit
        // switch, e.g. Fahrenheit on gives celsius false. As above, the weather listeners are
        // attached only after all four values are set.
        weatherSettings.forecast.setValue(new WeatherForecast(TimeStarterApp.instance.settings.getForecastJson()));
        weatherSettings.updateInterval.setValue(Integer.valueOf(TimeStarterApp.instance.settings.getUpdateInterval()));
        weatherSettings.celsius.setValue(Boolean.valueOf(!TimeStarterApp.instance.settings.isFahrenheitScale()));
        weatherSettings.updateIfScreenOn.setValue(Boolean.valueOf(TimeStarterApp.instance.settings.isUpdateIfScreenOn()));
        weatherSettings.forecast.addListener(weatherSettings);
        weatherSettings.updateInterval.addListener(weatherSettings);
        weatherSettings.celsius.addListener(weatherSettings);
        weatherSettings.updateIfScreenOn.addListener(weatherSettings);
        // the last known location, for the sun times and the location fields from the start
        this.sensorGroup.location.setFrom(new LocationState());
        this.sensorGroup.sun.start();

        this.sensorGroup.moon.start();

        this.systemData.processor.update();
        this.systemData.isScreenRound.setValue(Boolean.valueOf(false));

        TimeData timeData = this.systemData.timeData;
        // The stored clock correction is restored before refresh, so the first calendar values
        // already carry its offset when it is enabled.
        SyncRecord syncRecord = new SyncRecord(TimeStarterApp.instance.settings.getSyncRecord());
        timeData.timeDifferenceData.setValue(syncRecord);
        timeData.refresh();

        // UI_MODE_NIGHT_MASK leaves only the night bits. The light flag is true for NIGHT_NO and
        // also for NIGHT_UNDEFINED; only NIGHT_YES makes it false.
        int nightMode = TimeStarterApp.instance.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        this.lightTheme.setValue(Boolean.valueOf(nightMode != Configuration.UI_MODE_NIGHT_YES));

        // memory figures in MB: the heap limit, the per-app class of the device, the heap in use
        Runtime runtime = Runtime.getRuntime();
        ActivityManager activityManager = (ActivityManager) TimeStarterApp.instance.getSystemService(Context.ACTIVITY_SERVICE);
        // 1048576 is 1024 × 1024, so bytes become whole MB by truncation, e.g. 201326592 bytes
        // gives 192. getMemoryClass already reports MB.
        this.notificationMemory.maxMemory.setValue(Integer.valueOf((int) (runtime.maxMemory() / 1048576)));
        this.notificationMemory.defaultMemory.setValue(Integer.valueOf(activityManager.getMemoryClass()));
        // Heap in use is allocated minus free, e.g. 50 MB allocated with 20 MB free gives 30. All
        // three figures are read once here; this method does not refresh them.
        this.notificationMemory.memoryInUse.setValue(Integer.valueOf((int) ((runtime.totalMemory() - runtime.freeMemory()) / 1048576)));

        BatteryGroup batteryGroup = this.systemData.battery;
        // The stored choice is seeded before BatteryChargeListener is attached, so it does not
        // trigger that listener.
        batteryGroup.replaceChargeWithEstimation.setValue(TimeStarterApp.instance.settings.isBatteryReplaceCharge() ? Boolean.TRUE : Boolean.FALSE);
        batteryGroup.replaceChargeWithEstimation.addListener(new BatteryChargeListener(batteryGroup));
        PowerManager powerManager = (PowerManager) TimeStarterApp.instance.getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20; older releases fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= 20) {
            this.systemData.screen.setValue(powerManager.isInteractive() ? PartVisibility.On : PartVisibility.Off);
        } else {
            this.systemData.screen.setValue(powerManager.isScreenOn() ? PartVisibility.On : PartVisibility.Off);
        }
    }
}
