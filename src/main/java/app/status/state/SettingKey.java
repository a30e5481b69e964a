/*
 * Keys that name each observable value. A PartDescription holds one, and NotifyTask passes it to
 * every listener, which compares it by identity.
 */
package app.status.state;

/** Identifies a value that listeners can be notified about. */
public enum SettingKey {
    /**
     * Shared by aggregate holders such as the moon and sun groups, which report their individual
     * keys instead.
     */
    Group,

    BluetoothState,
    WiFiState,
    IsWear,
    IsScreenRound,
    Screen,
    Power,
    GPS,
    MobileData,
    AirplaneMode,

    TimeYear,
    TimeMonth,
    TimeDayOfMonth,
    TimeDayOfWeek,
    TimeHours24,
    TimeHours12,
    TimeMinutes,
    TimeSeconds,
    TimeSecondsWithFraction,
    TimeDifferenceData,
    TimeLocalClockOffsetMillis,
    TimeClockOffsetAge,
    CurrentTimeZoneShift,
    TimeZones,
    /**
     * Cleared to null by TimeZoneGroup when the display mode leaves time-zone mode.
     */
    SelectedTimeZone,

    TimerHours,
    TimerMinutes,
    TimerSeconds,

    BatteryLevel,
    BatteryLevelApproximation,
    BatteryVoltage,
    BatteryTemperature,
    BatteryReplaceChargeWithEstimation,

    LocationLatitude,
    LocationLongitude,

    GsmSignalStrength,
    GsmServiceState,
    GsmRoamingState,

    NotificationNumber,

    CurrentIndicator,

    RedrawTime,

    /**
     * The only key that TimeZoneGroup acts on in onSettingChanged.
     */
    FaceDisplayMode,

    TimerTimeInMillis,

    /**
     * SunTimesGroup sends the sunset and sunrise keys together, once both values are stored.
     */
    SunsetTime,
    SunriseTime,
    /**
     * MoonPhaseGroup sends the three moon keys together, once all three values are stored.
     */
    MoonStateName,
    MoonStateIcon,
    MoonStateAsPercent,

    BytesReceived,
    BytesSent,
    BytesReceivedSinceReset,
    BytesSentSinceReset,

    TimerMode,
    TimerNotification,

    WatchGestureData,
    /**
     * The five name keys and the five shift keys below pair up by number as the slots of
     * TimeZoneGroup.
     */
    TimeZoneName1,
    TimeZoneName2,
    TimeZoneName3,
    TimeZoneName4,
    TimeZoneName5,
    TimeZoneShift1,
    TimeZoneShift2,
    TimeZoneShift3,
    TimeZoneShift4,
    TimeZoneShift5,

    BhrsName,
    BhrsBattery,
    BhrsSignalLevel,
    BhrsState,

    BhrsRate,

    BhrsEnergyExpended,

    BhrsValueFormat,
    BhrsContactStatus,
    BhrsEnergyExpendedStatus,
    BhrsRRIntervalStatus,
    BhrsRRIntervalNumber,

    StepsState,
    StepsTotal,
    StepsSinceReset,

    // step counter
    StepCounterState,
    StepCounter,
    StepCounterSinceReset,

    DistanceGpsState,
    DistanceTotal,
    DistanceSinceReset,
    DistanceInsteadOfStepsState,
    CaloriesTotal,
    CaloriesSinceReset,

    DefaultApplicationMemory,
    MaxApplicationMemory,
    MemoryUsage,
    ProcessorCoreNumber,
    ProcessorLoadOneSecond,
    ProcessorLoadTenSecond,
    ProcessorLoadMonitoringState,

    DebugInfo,
    Weather,
    WeatherTemperature,
    WeatherWindDirection,
    WeatherUpdateInterval,
    WeatherUpdateIfScreenOn,
    WeatherTemperatureScale
}
