/*
 * Kinds of events a status record can be tagged with; BatteryReader tags its snapshots
 * BatteryChanged, and StatusRecord prints the name.
 */
package ru.rallerel.battery.status;

public enum EventType {
    Accelerometer,
    AirplaneMode,
    ApplicationReplaced,
    BatteryChanged,
    BatteryLow,
    Boot,
    CallIncoming,
    CallOutgoing,
    ConfigurationChanged,
    DateChanged,
    GpsLocation,
    InputMethodChanged,
    LocationProvider,
    Power,
    Screen,
    SmsReceived,
    StorageLow,
    SystemDialogClosed,
    TimeChanged,
    Timer
}
