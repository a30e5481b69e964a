/*
 * Lists the data fields a complication can show. Each constant holds an icon, a title, a
 * value-type summary and a parent icon as Android resource ids, plus three flags. Constants come
 * in groups: first a category header, built with the eight-argument constructor and a final true,
 * then its member fields, whose parentIconResId repeats the header's icon. Member fields mostly
 * use the seven-argument constructor, which sets isCategory to false. A zero resource id marks a
 * missing summary or parent. Declaration order fixes ordinal() and the order of values(), where
 * each header comes before its fields.
 */
package app.complication.model;

import app.timer.ui.R;

public enum InfoField {
    /**
     * Category header: summary and parent ids are zero, isLegacy, the unstored flag and
     * isSelectable are false, and isCategory is true; the eight other headers below follow the
     * same pattern with their own icon and title.
     */
    Time(R.drawable.ic_access_time_white_24dp, R.string.time_name, 0, 0, false, false, false, true),
    /**
     * Seven arguments, so isCategory is false; traced through the constructor, summary is the
     * integer value-type string, parent is the Time header's clock icon, isLegacy is false and
     * isSelectable is true.
     */
    TimeYear(R.drawable.ic_access_time_white_24dp, R.string.time_year_name, R.string.value_type_integer, R.drawable.ic_access_time_white_24dp, false, true, true),
    TimeMonth(R.drawable.ic_access_time_white_24dp, R.string.time_month_name, R.string.value_type_integer, R.drawable.ic_access_time_white_24dp, false, true, true),
    TimeDayOfMonth(R.drawable.ic_access_time_white_24dp, R.string.time_day_of_month_name, R.string.value_type_integer, R.drawable.ic_access_time_white_24dp, false, true, true),
    TimeDayOfWeek(R.drawable.ic_access_time_white_24dp, R.string.time_day_of_week_name, R.string.value_type_integer, R.drawable.ic_access_time_white_24dp, false, true, true),
    TimeHours24(R.drawable.ic_access_time_white_24dp, R.string.time_hours24_name, R.string.value_type_integer, R.drawable.ic_access_time_white_24dp, false, true, true),
    TimeHours12(R.drawable.ic_access_time_white_24dp, R.string.time_hours12_name, R.string.value_type_integer, R.drawable.ic_access_time_white_24dp, false, true, true),
    TimeMinutes(R.drawable.ic_access_time_white_24dp, R.string.time_minutes_name, R.string.value_type_integer, R.drawable.ic_access_time_white_24dp, false, true, true),
    TimeSeconds(R.drawable.ic_access_time_white_24dp, R.string.time_seconds_name, R.string.value_type_integer, R.drawable.ic_access_time_white_24dp, false, true, true),
    TimeSecondsSinceBoot(R.drawable.ic_access_time_white_24dp, R.string.time_seconds_since_boot_name, R.string.value_type_integer, R.drawable.ic_access_time_white_24dp, false, true, true),
    /**
     * Uses its own globe icon but keeps the clock as parent icon, so by parentIconResId it still
     * belongs to the Time group.
     */
    TimeZoneShift(R.drawable.ic_language_white_24dp, R.string.time_zone_shift_name, R.string.value_type_integer, R.drawable.ic_access_time_white_24dp, false, true, true),
    /**
     * Unlike the Time fields above it, this entry and the next one pass false for isSelectable
     * while the unstored flag stays true.
     */
    TimeError(R.drawable.ic_access_time_white_24dp, R.string.time_error_name, R.string.value_type_integer, R.drawable.ic_access_time_white_24dp, false, true, false),
    /**
     * Summary switches to the float value-type string, the one also used by voltage, battery
     * temperature, the coordinates and the weather temperature, pressure and wind speed.
     */
    TimeErrorHoursPassed(R.drawable.ic_access_time_white_24dp, R.string.time_error_hours_passed_name, R.string.value_type_float, R.drawable.ic_access_time_white_24dp, false, true, false),
    /**
     * Battery header; its icon is the parent icon of the four battery fields that follow and also
     * their own icon.
     */
    Battery(R.drawable.ic_battery_std_white_24dp, R.string.battery_name, 0, 0, false, false, false, true),
    BatteryLevel(R.drawable.ic_battery_std_white_24dp, R.string.battery_level_name, R.string.value_type_integer, R.drawable.ic_battery_std_white_24dp, false, true, true),
    BatteryLevelApproximation(R.drawable.ic_battery_std_white_24dp, R.string.battery_level_approximation_name, R.string.value_type_integer, R.drawable.ic_battery_std_white_24dp, false, true, true),
    BatteryVoltage(R.drawable.ic_battery_std_white_24dp, R.string.battery_voltage_name, R.string.value_type_float, R.drawable.ic_battery_std_white_24dp, false, true, true),
    BatteryTemperature(R.drawable.ic_battery_std_white_24dp, R.string.battery_temperature_name, R.string.value_type_float, R.drawable.ic_battery_std_white_24dp, false, true, true),
    /**
     * Timer header; its alarm icon is the parent of the seven entries from TimerHours through
     * TimerMode.
     */
    Timer(R.drawable.alarm_white_24dp, R.string.timer_name, 0, 0, false, false, false, true),
    TimerHours(R.drawable.alarm_white_24dp, R.string.timer_hours_name, R.string.value_type_integer, R.drawable.alarm_white_24dp, false, true, true),
    TimerMinutes(R.drawable.alarm_white_24dp, R.string.timer_minutes_name, R.string.value_type_integer, R.drawable.alarm_white_24dp, false, true, true),
    TimerSeconds(R.drawable.alarm_white_24dp, R.string.timer_seconds_name, R.string.value_type_integer, R.drawable.alarm_white_24dp, false, true, true),
    TimerSecondsSinceStart(R.drawable.alarm_white_24dp, R.string.timer_seconds_since_start_name, R.string.value_type_integer, R.drawable.alarm_white_24dp, false, true, true),
    /**
     * Shows a memory icon, but its parent icon is still the alarm, which keeps it among the timer
     * fields.
     */
    TimerConditionalIntervalNumber(R.drawable.ic_memory_white_24dp, R.string.timer_conditional_interval_number_name, R.string.value_type_integer, R.drawable.alarm_white_24dp, false, true, true),
    /**
     * Summary marks the value type: the timer group mixes integer, this boolean and the text one
     * on TimerMode below.
     */
    TimerState(R.drawable.alarm_white_24dp, R.string.timer_state_name, R.string.value_type_boolean, R.drawable.alarm_white_24dp, false, true, true),
    TimerMode(R.drawable.alarm_white_24dp, R.string.timer_mode_name, R.string.value_type_text, R.drawable.alarm_white_24dp, false, true, true),
    /**
     * Header whose location icon is the parent of the fourteen entries from LocationLatitude
     * through WindDirectionIcon, covering coordinates, sun, moon, weather and wind.
     */
    GeoService(R.drawable.my_location_white_24dp, R.string.geo_service_name, 0, 0, false, false, false, true),
    /**
     * Latitude and longitude both pass false for isSelectable, the only such entries in this
     * group.
     */
    LocationLatitude(R.drawable.ic_location_on_white_24dp, R.string.geo_location_latitude_name, R.string.value_type_float, R.drawable.my_location_white_24dp, false, true, false),
    LocationLongitude(R.drawable.ic_location_on_white_24dp, R.string.geo_location_longitude_name, R.string.value_type_float, R.drawable.my_location_white_24dp, false, true, false),
    SunriseTime(R.drawable.ic_wb_sunny_white_24dp, R.string.sunrise_time_name, R.string.value_type_integer, R.drawable.my_location_white_24dp, false, true, true),
    SunsetTime(R.drawable.ic_brightness_3_white_24dp, R.string.sunset_time_name, R.string.value_type_integer, R.drawable.my_location_white_24dp, false, true, true),
    MoonPhaseName(R.drawable.moonrise_white_24dp, R.string.moon_phase_name_name, R.string.value_type_text, R.drawable.my_location_white_24dp, false, true, true),
    /**
     * One of just two entries with isLegacy true; its summary id is zero, so it has no value-type
     * string, yet it stays selectable.
     */
    MoonPhaseIcon(R.drawable.moonrise_white_24dp, R.string.moon_phase_icon_name, 0, R.drawable.my_location_white_24dp, true, true, true),
    WeatherStateName(R.drawable.ic_wb_cloudy_white_24dp, R.string.weather_state_name, R.string.value_type_text, R.drawable.my_location_white_24dp, false, true, true),
    /**
     * Zero summary and a false unstored flag, but selectable and not legacy, unlike the two other
     * icon entries in this group.
     */
    WeatherStateIcon(R.drawable.ic_wb_cloudy_white_24dp, R.string.weather_state_icon_name, 0, R.drawable.my_location_white_24dp, false, false, true),
    WeatherTemperature(R.drawable.ic_wb_cloudy_white_24dp, R.string.weather_temperature_name, R.string.value_type_float, R.drawable.my_location_white_24dp, false, true, true),
    WeatherHumidity(R.drawable.ic_wb_cloudy_white_24dp, R.string.weather_humidity_name, R.string.value_type_integer, R.drawable.my_location_white_24dp, false, true, true),
    WeatherPressure(R.drawable.ic_wb_cloudy_white_24dp, R.string.weather_pressure_name, R.string.value_type_float, R.drawable.my_location_white_24dp, false, true, true),
    WeatherWindSpeed(R.drawable.ic_wb_cloudy_white_24dp, R.string.weather_wind_speed_name, R.string.value_type_float, R.drawable.my_location_white_24dp, false, true, true),
    WindDirectionValue(R.drawable.explore_white_24dp, R.string.wind_direction_value_name, R.string.value_type_integer, R.drawable.my_location_white_24dp, false, true, true),
    /**
     * The other legacy entry: isLegacy and isSelectable are true, the summary is zero and the
     * unstored flag is false.
     */
    WindDirectionIcon(R.drawable.explore_white_24dp, R.string.wind_direction_icon_name, 0, R.drawable.my_location_white_24dp, true, false, true),
    /**
     * Header whose heart icon is the parent of the eleven Bhrs entries below, though ten of them
     * show an icon of their own.
     */
    HeartRate(R.drawable.ic_favorite_white_24dp, R.string.heart_rate_name, 0, 0, false, false, false, true),
    BhrsName(R.drawable.ic_favorite_white_24dp, R.string.bhrs_name_name, R.string.value_type_text, R.drawable.ic_favorite_white_24dp, false, true, true),
    BhrsState(R.drawable.heart_pulse_white_24dp, R.string.bhrs_state_name, R.string.value_type_text, R.drawable.ic_favorite_white_24dp, false, true, true),
    BhrsValue(R.drawable.heart_value_white_24dp, R.string.bhrs_value_name, R.string.value_type_integer, R.drawable.ic_favorite_white_24dp, false, true, true),
    BhrsValueFormat(R.drawable.ic_settings_white_24dp, R.string.bhrs_value_format_name, R.string.value_type_text, R.drawable.ic_favorite_white_24dp, false, true, true),
    BhrsSensorContact(R.drawable.person_white_24dp, R.string.bhrs_sensor_contact_name, R.string.value_type_text, R.drawable.ic_favorite_white_24dp, false, true, true),
    BhrsEnergyExpendedStatus(R.drawable.heart_energy_status_white_24dp, R.string.bhrs_energy_expended_status_name, R.string.value_type_text, R.drawable.ic_favorite_white_24dp, false, true, true),
    BhrsEnergyExpendedValue(R.drawable.heart_energy_value_white_24dp, R.string.bhrs_energy_expended_value_name, R.string.value_type_integer, R.drawable.ic_favorite_white_24dp, false, true, true),
    BhrsRRIntervalStatus(R.drawable.wave_undercurrent_white_24dp, R.string.bhrs_r_r_interval_status_name, R.string.value_type_text, R.drawable.ic_favorite_white_24dp, false, true, true),
    BhrsRRIntervalNumber(R.drawable.heart_rr_number_white_24dp, R.string.bhrs_r_r_interval_number_name, R.string.value_type_integer, R.drawable.ic_favorite_white_24dp, false, true, true),
    BhrsBattery(R.drawable.ic_battery_charging_full_white_24dp, R.string.bhrs_battery_name, R.string.value_type_integer, R.drawable.ic_favorite_white_24dp, false, true, true),
    BhrsSignalLevel(R.drawable.heart_signal_white_24dp, R.string.bhrs_signal_level_name, R.string.value_type_integer, R.drawable.ic_favorite_white_24dp, false, true, true),
    /**
     * Header for step, calorie and distance fields; its walking icon is their parent while they
     * show shoe, fire or timeline icons.
     */
    Steps(R.drawable.ic_directions_walk_white_24dp, R.string.steps_name, 0, 0, false, false, false, true),
    StepsTotal(R.drawable.shoe_print_white_24dp, R.string.steps_total_name, R.string.value_type_integer, R.drawable.ic_directions_walk_white_24dp, false, true, true),
    StepsSinceReset(R.drawable.shoe_print_white_24dp, R.string.steps_since_reset_name, R.string.value_type_integer, R.drawable.ic_directions_walk_white_24dp, false, true, true),
    StepCounterTotal(R.drawable.shoe_print_white_24dp, R.string.step_counter_total_name, R.string.value_type_integer, R.drawable.ic_directions_walk_white_24dp, false, true, true),
    StepCounterSinceReset(R.drawable.shoe_print_white_24dp, R.string.step_counter_since_reset_name, R.string.value_type_integer, R.drawable.ic_directions_walk_white_24dp, false, true, true),
    CaloriesTotal(R.drawable.fire_white_24dp, R.string.calories_total_name, R.string.value_type_integer, R.drawable.ic_directions_walk_white_24dp, false, true, true),
    CaloriesSinceReset(R.drawable.fire_white_24dp, R.string.calories_since_reset_name, R.string.value_type_integer, R.drawable.ic_directions_walk_white_24dp, false, true, true),
    DistanceTotal(R.drawable.ic_timeline_white_24dp, R.string.distance_total_name, R.string.value_type_integer, R.drawable.ic_directions_walk_white_24dp, false, true, true),
    DistanceSinceReset(R.drawable.ic_timeline_white_24dp, R.string.distance_since_reset_name, R.string.value_type_integer, R.drawable.ic_directions_walk_white_24dp, false, true, true),
    /**
     * Header for four traffic counters, which use its icon both as their own icon and as their
     * parent.
     */
    BytesSentReceived(R.drawable.ic_import_export_white_24dp, R.string.bytes_sent_received_name, 0, 0, false, false, false, true),
    BytesReceivedTotal(R.drawable.ic_import_export_white_24dp, R.string.bytes_received_total_name, R.string.value_type_integer, R.drawable.ic_import_export_white_24dp, false, true, true),
    BytesSentTotal(R.drawable.ic_import_export_white_24dp, R.string.bytes_sent_total_name, R.string.value_type_integer, R.drawable.ic_import_export_white_24dp, false, true, true),
    BytesReceivedSinceReset(R.drawable.ic_import_export_white_24dp, R.string.bytes_received_since_reset_name, R.string.value_type_integer, R.drawable.ic_import_export_white_24dp, false, true, true),
    BytesSentSinceReset(R.drawable.ic_import_export_white_24dp, R.string.bytes_sent_since_reset_name, R.string.value_type_integer, R.drawable.ic_import_export_white_24dp, false, true, true),
    /**
     * Standalone field in the eight-argument form with a final false: parent id zero, so it
     * belongs to no header; integer summary, selectable, not a category.
     */
    NotificationCount(R.drawable.ic_notifications_white_24dp, R.string.notification_count_name, R.string.value_type_integer, 0, false, true, true, false),
    /**
     * Standalone like the entry above but with every flag false, so it is neither selectable nor a
     * category; its summary is the text value type.
     */
    Text(R.drawable.ic_short_text_white_24dp, R.string.text_name, R.string.value_type_text, 0, false, false, false, false),
    /**
     * Header for the eleven device-state entries through SignalStrengths; nine are boolean,
     * GsmServiceState is text and SignalStrengths is integer.
     */
    DeviceState(R.drawable.ic_phone_android_white_24dp, R.string.device_state_name, 0, 0, false, false, false, true),
    BootCompleted(R.drawable.ic_phone_android_white_24dp, R.string.boot_completed_name, R.string.value_type_boolean, R.drawable.ic_phone_android_white_24dp, false, true, true),
    ScreenState(R.drawable.ic_stay_current_portrait_white_24dp, R.string.screen_state_name, R.string.value_type_boolean, R.drawable.ic_phone_android_white_24dp, false, true, true),
    PowerState(R.drawable.ic_power_white_24dp, R.string.power_state_name, R.string.value_type_boolean, R.drawable.ic_phone_android_white_24dp, false, true, true),
    BluetoothState(R.drawable.ic_bluetooth_white_24dp, R.string.bluetooth_state_name, R.string.value_type_boolean, R.drawable.ic_phone_android_white_24dp, false, true, true),
    WifiState(R.drawable.ic_signal_wifi_4_bar_white_24dp, R.string.wifi_state_name, R.string.value_type_boolean, R.drawable.ic_phone_android_white_24dp, false, true, true),
    GpsState(R.drawable.ic_location_on_white_24dp, R.string.gps_state_name, R.string.value_type_boolean, R.drawable.ic_phone_android_white_24dp, false, true, true),
    MobileDataState(R.drawable.ic_import_export_white_24dp, R.string.mobile_data_state_name, R.string.value_type_boolean, R.drawable.ic_phone_android_white_24dp, false, true, true),
    AirplaneState(R.drawable.ic_airplanemode_active_white_24dp, R.string.airplane_state_name, R.string.value_type_boolean, R.drawable.ic_phone_android_white_24dp, false, true, true),
    GsmRoamingState(R.drawable.ic_signal_cellular_4_bar_white_24dp, R.string.gsm_roaming_state_name, R.string.value_type_boolean, R.drawable.ic_phone_android_white_24dp, false, true, true),
    GsmServiceState(R.drawable.ic_signal_cellular_4_bar_white_24dp, R.string.gsm_service_state_name, R.string.value_type_text, R.drawable.ic_phone_android_white_24dp, false, true, true),
    /**
     * Passes an explicit false for isCategory, which gives the same values the seven-argument form
     * would.
     */
    SignalStrengths(R.drawable.ic_signal_cellular_4_bar_white_24dp, R.string.signal_strengths_name, R.string.value_type_integer, R.drawable.ic_phone_android_white_24dp, false, true, true, false),
    /**
     * Header for the remaining nine entries, each of which uses its memory icon as parent.
     */
    SystemInfo(R.drawable.ic_memory_white_24dp, R.string.system_info_name, 0, 0, false, false, false, true),
    /**
     * Not selectable, like MaxApplicationMemory, DefaultApplicationMemory, IsScreenRound and
     * DebugInfo below; the other entries in this group are selectable.
     */
    ProcessorCoreNumber(R.drawable.ic_developer_board_white_24dp, R.string.processor_core_number_name, R.string.value_type_integer, R.drawable.ic_memory_white_24dp, false, true, false),
    ProcessorLoad1(R.drawable.ic_developer_board_white_24dp, R.string.processor_load1_name, R.string.value_type_integer, R.drawable.ic_memory_white_24dp, false, true, true),
    ProcessorLoad10(R.drawable.ic_developer_board_white_24dp, R.string.processor_load10_name, R.string.value_type_integer, R.drawable.ic_memory_white_24dp, false, true, true),
    MaxApplicationMemory(R.drawable.ic_developer_board_white_24dp, R.string.max_application_memory_name, R.string.value_type_integer, R.drawable.ic_memory_white_24dp, false, true, false),
    DefaultApplicationMemory(R.drawable.ic_developer_board_white_24dp, R.string.default_application_memory_name, R.string.value_type_integer, R.drawable.ic_memory_white_24dp, false, true, false),
    ApplicationMemoryInUse(R.drawable.ic_developer_board_white_24dp, R.string.application_memory_in_use_name, R.string.value_type_integer, R.drawable.ic_memory_white_24dp, false, true, true),
    IsScreenRound(R.drawable.fullscreen_exit_white_24dp, R.string.is_screen_round_name, R.string.value_type_boolean, R.drawable.ic_memory_white_24dp, false, true, false),
    RedrawTime(R.drawable.ic_memory_white_24dp, R.string.redraw_time_name, R.string.value_type_integer, R.drawable.ic_memory_white_24dp, false, true, true),
    /**
     * Last constant; zero summary and every flag false like a header, yet it keeps a parent icon
     * and isCategory is false, so it sits in the system group without being selectable.
     */
    DebugInfo(R.drawable.ic_memory_white_24dp, R.string.debug_info_name, 0, R.drawable.ic_memory_white_24dp, false, false, false);

    /**
     * Drawable resource for the entry itself; it can differ from parentIconResId, as for
     * TimeZoneShift and TimerConditionalIntervalNumber.
     */
    public final int iconResId;
    /**
     * String resource with the entry's display name.
     */
    public final int titleResId;
    /**
     * String resource naming the value type (integer, float, boolean or text); zero for every
     * header and for MoonPhaseIcon, WeatherStateIcon, WindDirectionIcon and DebugInfo.
     */
    public final int summaryResId;
    /**
     * Icon of the header the entry belongs to; zero for the headers themselves and for
     * NotificationCount and Text, which belong to none.
     */
    public final int parentIconResId;
    /**
     * True only for the nine headers, each built with the eight-argument form and a final true.
     */
    public final boolean isCategory;
    /**
     * True only for MoonPhaseIcon and WindDirectionIcon.
     */
    public final boolean isLegacy;
    /**
     * False for every header and for ten other entries, among them TimeError, both coordinates,
     * Text and DebugInfo; true for all the rest.
     */
    public final boolean isSelectable;

    // The sixth flag is accepted but not stored.
    InfoField(int iconResId, int titleResId, int summaryResId, int parentIconResId, boolean isLegacy, boolean showsValue, boolean isSelectable, boolean isCategory) {
        // Parameter order differs from field order: isLegacy comes fifth and isCategory last, so
        // two swapped booleans in a constant still compile but change its role.
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.summaryResId = summaryResId;
        this.parentIconResId = parentIconResId;
        this.isCategory = isCategory;
        this.isLegacy = isLegacy;
        this.isSelectable = isSelectable;
    }

    /**
     * Shorthand for non-header entries: forwards every argument unchanged and fixes isCategory to
     * false.
     */
    InfoField(int iconResId, int titleResId, int summaryResId, int parentIconResId, boolean isLegacy, boolean showsValue, boolean isSelectable) {
        this(iconResId, titleResId, summaryResId, parentIconResId, isLegacy, showsValue, isSelectable, false);
    }
}
