package ru.rallerel.battery.status;

/**
 * Battery readings; most are file names in the /sys/class/power_supply/battery/ directory.
 */
public enum BatteryField {
    BatterySenseVoltage,
    batt_vol,
    batt_temp,
    capacity,
    ChargerVoltage,
    current_avg,
    current_now,
    ISenseVoltage,
    InstatVolt,
    Level,
    LevelApproximation,
    TempBattVoltage,
    temp,
    Temperature,
    TemperatureR,
    Voltage,
    voltage_now
}
