package app.battery.monitor;

import app.timestarter.TimeStarterApp;
import app.watch.face.data.AirplaneListener;
import app.watch.face.data.BluetoothListener;
import app.face.render.GpsListener;
import app.watch.face.data.LocationListener;
import app.watch.face.data.MobileDataListener;
import app.watch.face.data.ScreenListener;
import app.watch.face.data.WifiListener;
import app.status.state.BoolPref;
import app.status.state.PartDescription;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.complication.model.InfoField;
import app.complication.model.WeatherForecast;
import app.face.render.SyncRecord;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DataHub extends BoolPref {
    public SystemData systemData = new SystemData();
    public ActivityTracker activityTracker = new ActivityTracker();
    public NotificationMemory notificationMemory = new NotificationMemory();
    public SensorGroup sensorGroup = new SensorGroup();
    public Map valueByField = new HashMap<>();
    public Map fieldByName = new HashMap<>();

    public DataHub() {
        super(SettingKey.Group);
    }

    public final void bindValues() {
        SystemData systemData = TimeStarterApp.appState.systemData;
        ActivityTracker activityTracker = TimeStarterApp.appState.activityTracker;
        NotificationMemory notificationMemory = TimeStarterApp.appState.notificationMemory;
        SensorGroup sensorGroup = TimeStarterApp.appState.sensorGroup;
        BhrsDeviceGroup bhrsDeviceGroup = TimeStarterApp.appState.sensorGroup.bhrs;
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
        this.valueByField.put(InfoField.SignalStrengths, systemData.connectivity.gsm.signalStrengths);
        this.valueByField.put(InfoField.NotificationCount, notificationMemory.notificationCount);
        this.valueByField.put(InfoField.TimerHours, activityTracker.timer.hours);
        this.valueByField.put(InfoField.TimerMinutes, activityTracker.timer.minutes);
        this.valueByField.put(InfoField.TimerSeconds, activityTracker.timer.seconds);
        this.valueByField.put(InfoField.TimerSecondsSinceStart, activityTracker.timer.seconds);
        this.valueByField.put(InfoField.LocationLatitude, sensorGroup.location.latitude);
        this.valueByField.put(InfoField.LocationLongitude, sensorGroup.location.longitude);
        this.valueByField.put(InfoField.SunriseTime, sensorGroup.sun.sunrise);
        this.valueByField.put(InfoField.SunsetTime, sensorGroup.sun.sunset);
        this.valueByField.put(InfoField.BytesReceivedTotal, systemData.connectivity.bytesReceivedTotal);
        this.valueByField.put(InfoField.BytesSentTotal, systemData.connectivity.bytesSentTotal);
        this.valueByField.put(InfoField.BytesReceivedSinceReset, systemData.connectivity.bytesReceivedSinceReset);
        this.valueByField.put(InfoField.BytesSentSinceReset, systemData.connectivity.bytesSentSinceReset);
        this.valueByField.put(InfoField.RedrawTime, activityTracker.redrawTime);
        this.valueByField.put(InfoField.BhrsBattery, bhrsDeviceGroup.battery);
        this.valueByField.put(InfoField.BhrsName, bhrsDeviceGroup.name);
        this.valueByField.put(InfoField.BhrsState, bhrsDeviceGroup.state);
        this.valueByField.put(InfoField.BhrsSignalLevel, bhrsDeviceGroup.signalLevel);
        this.valueByField.put(InfoField.BhrsValue, bhrsDeviceGroup.measurement.value);
        this.valueByField.put(InfoField.BhrsEnergyExpendedStatus, bhrsDeviceGroup.measurement.energyExpendedStatus);
        this.valueByField.put(InfoField.BhrsEnergyExpendedValue, bhrsDeviceGroup.measurement.energyExpendedValue);
        this.valueByField.put(InfoField.BhrsRRIntervalNumber, bhrsDeviceGroup.measurement.rrIntervalNumber);
        this.valueByField.put(InfoField.BhrsRRIntervalStatus, bhrsDeviceGroup.measurement.rrIntervalStatus);
        this.valueByField.put(InfoField.BhrsSensorContact, bhrsDeviceGroup.measurement.sensorContact);
        this.valueByField.put(InfoField.BhrsValueFormat, bhrsDeviceGroup.measurement.valueFormat);
        this.valueByField.put(InfoField.StepsSinceReset, activityTracker.stepsSinceReset);
        this.valueByField.put(InfoField.StepsTotal, activityTracker.stepsTotal);
        this.valueByField.put(InfoField.StepCounterSinceReset, activityTracker.stepCounterSinceReset);
        this.valueByField.put(InfoField.StepCounterTotal, activityTracker.stepCounterTotal);
        this.valueByField.put(InfoField.CaloriesSinceReset, activityTracker.caloriesSinceReset);
        this.valueByField.put(InfoField.CaloriesTotal, activityTracker.caloriesTotal);
        this.valueByField.put(InfoField.DistanceSinceReset, activityTracker.distanceSinceReset);
        this.valueByField.put(InfoField.DistanceTotal, activityTracker.distanceTotal);
        this.valueByField.put(InfoField.IsScreenRound, systemData.screenRound);
        this.valueByField.put(InfoField.DebugInfo, systemData.processor.debugInfo);
        this.valueByField.put(InfoField.TimerMode, activityTracker.timer.timerState);
        this.valueByField.put(InfoField.TimerState, activityTracker.timer.timerState);
        this.valueByField.put(InfoField.ProcessorCoreNumber, systemData.processor.coreNumber);
        this.valueByField.put(InfoField.ProcessorLoad1, systemData.processor.load1);
        this.valueByField.put(InfoField.ProcessorLoad10, systemData.processor.load10);
        this.valueByField.put(InfoField.ApplicationMemoryInUse, notificationMemory.memoryInUse);
        this.valueByField.put(InfoField.MaxApplicationMemory, notificationMemory.maxMemory);
        this.valueByField.put(InfoField.DefaultApplicationMemory, notificationMemory.defaultMemory);
        this.valueByField.put(InfoField.WeatherHumidity, sensorGroup.weather.forecast);
        this.valueByField.put(InfoField.WeatherPressure, sensorGroup.weather.forecast);
        this.valueByField.put(InfoField.WeatherTemperature, sensorGroup.weather.forecast);
        this.valueByField.put(InfoField.WeatherWindSpeed, sensorGroup.weather.forecast);
        this.valueByField.put(InfoField.WeatherStateName, sensorGroup.weather.forecast);
        this.valueByField.put(InfoField.WindDirectionValue, sensorGroup.weather.forecast);

        this.valueByField.put(InfoField.MoonPhaseName, sensorGroup.moon.phaseName);

        this.valueByField.put(InfoField.ScreenState, TimeStarterApp.appState.systemData.screenState);
        this.valueByField.put(InfoField.PowerState, TimeStarterApp.appState.systemData.powerState);
        this.valueByField.put(InfoField.BluetoothState, TimeStarterApp.appState.systemData.connectivity.bluetooth);
        this.valueByField.put(InfoField.WifiState, TimeStarterApp.appState.systemData.connectivity.wifi);
        this.valueByField.put(InfoField.GpsState, TimeStarterApp.appState.systemData.connectivity.gps);
        this.valueByField.put(InfoField.MobileDataState, TimeStarterApp.appState.systemData.connectivity.mobileData);
        this.valueByField.put(InfoField.AirplaneState, TimeStarterApp.appState.systemData.connectivity.airplane);
        this.valueByField.put(InfoField.GsmRoamingState, TimeStarterApp.appState.systemData.connectivity.gsm.roaming);
        this.valueByField.put(InfoField.GsmServiceState, TimeStarterApp.appState.systemData.connectivity.gsm.service);
        // reverse lookup: part name -> field
        for (Map.Entry entry : (Set<Map.Entry>) this.valueByField.entrySet()) {
            this.fieldByName.put(((PartDescription) entry.getValue()).getName(), (InfoField) entry.getKey());
        }

        this.activityTracker.stepCounter.prepare();
        this.activityTracker.timer.attachConfig();
        PartVisibility counterVisibility = PartVisibility.of(TimeStarterApp.instance.settings.getCounterMode());
        PartVisibility stepsVisibility = PartVisibility.of(TimeStarterApp.instance.settings.getStepsMode());
        PartVisibility caloriesVisibility = PartVisibility.of(TimeStarterApp.instance.settings.getCaloriesMode());
        PartVisibility distanceVisibility = PartVisibility.of(TimeStarterApp.instance.settings.getDistanceMode());
        this.activityTracker.counterMode.setValue(counterVisibility);
        this.activityTracker.stepsMode.setValue(stepsVisibility);
        this.activityTracker.caloriesMode.setValue(caloriesVisibility);
        this.activityTracker.distanceMode.setValue(distanceVisibility);
        this.activityTracker.activityState.addListener(this.activityTracker);
        this.activityTracker.stepsMode.addListener(this.activityTracker);
        this.activityTracker.caloriesMode.addListener(this.activityTracker);
        this.activityTracker.distanceMode.addListener(this.activityTracker);
        this.activityTracker.distanceTotal.addListener(this.activityTracker);
        this.activityTracker.stepCounterTotal.addListener(this.activityTracker);
        this.activityTracker.stepsTotal.addListener(this.activityTracker);
        TimeStarterApp.appState.sensorGroup.bhrs.measurement.value.addListener(this.activityTracker);
        this.sensorGroup.location.addListener(new LocationListener());
        WeatherSettings weatherSettings = this.sensorGroup.weather;
        weatherSettings.forecast.setValue(new WeatherForecast(TimeStarterApp.instance.settings.getForecastJson()));
        weatherSettings.updateInterval.setValue(Integer.valueOf(TimeStarterApp.instance.settings.getUpdateInterval()));
        weatherSettings.celsius.setValue(Boolean.valueOf(!TimeStarterApp.instance.settings.isFahrenheitScale()));
        weatherSettings.updateIfScreenOn.setValue(Boolean.valueOf(TimeStarterApp.instance.settings.isUpdateIfScreenOn()));
        weatherSettings.forecast.addListener(weatherSettings);
        weatherSettings.updateInterval.addListener(weatherSettings);
        weatherSettings.celsius.addListener(weatherSettings);
        this.sensorGroup.sun.update();

        this.sensorGroup.moon.refresh();

        this.systemData.processor.update();
        ConnectivityGroup connectivityGroup = this.systemData.connectivity;
        connectivityGroup.airplane.addListener(new AirplaneListener());
        connectivityGroup.bluetooth.addListener(new BluetoothListener(null));
        connectivityGroup.gps.addListener(new GpsListener());
        connectivityGroup.mobileData.addListener(new MobileDataListener());
        connectivityGroup.wifi.addListener(new WifiListener(null));
        this.systemData.screenRound.setValue(Boolean.valueOf(false));
        this.systemData.screenInfo.addListener(new ScreenListener());

        TimeData timeData = this.systemData.timeData;
        SyncRecord syncRecord = new SyncRecord(TimeStarterApp.instance.settings.getSyncRecord());
        timeData.timeDifferenceData.setValue(syncRecord);
        timeData.refresh();

        BatteryGroup batteryGroup = this.systemData.battery;
        batteryGroup.batteryReplaceCharge.setValue(TimeStarterApp.instance.settings.isBatteryReplaceCharge() ? Boolean.TRUE : Boolean.FALSE);
        batteryGroup.batteryReplaceCharge.addListener(new BatteryChargeListener(batteryGroup));
        PowerManager powerManager = (PowerManager) TimeStarterApp.instance.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= 20) {
            this.systemData.screenState.setValue(powerManager.isInteractive() ? PartVisibility.On : PartVisibility.Off);
        } else {
            this.systemData.screenState.setValue(powerManager.isScreenOn() ? PartVisibility.On : PartVisibility.Off);
        }
    }
}
