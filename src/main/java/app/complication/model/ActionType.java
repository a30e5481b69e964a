/*
 * Lists every action the app offers, each with a title string resource, a parent resource and two
 * flags. Entries with parentResId 0 are top-level. The rest name a category by reusing that
 * category's titleResId as their parentResId, so grouping rests on resource id equality.
 * Action.serialize writes the constant name and Action.parse reads it with valueOf, so renaming or
 * removing a constant makes stored actions of that type load as NoAction.
 */
package app.complication.model;

import app.timer.ui.R;

public enum ActionType {

    /**
     * NoAction is also what Action.parse returns when the stored type name is unknown.
     */
    NoAction(R.string.action_no_action, 0, false, false),
    ActionPanel(R.string.action_panel, 0, false, true),

    /**
     * BrightnessLevel, SoundLevels and their single-level variants are top-level entries with no
     * children; among top-level entries only the single-level variants and ActionPanel set
     * hasValueInput.
     */
    BrightnessLevel(R.string.action_brightness_level, 0, false, false),
    SoundLevels(R.string.action_sound_levels, 0, false, false),

    BrightnessSingleLevel(R.string.action_brightness_single_level, 0, false, true),
    SoundSingleLevels(R.string.action_sound_single_level, 0, false, true),

    /**
     * Start heads a category: every entry from DefaultLauncher to ExportGpsTrack uses its title as
     * parentResId.
     */
    Start(R.string.action_start, 0, false, false),

    /**
     * Only DefaultLauncher, Application, ApplicationPart and OkGoogle set hasParameter.
     */
    DefaultLauncher(R.string.action_default_launcher, R.string.action_start, true, false),
    Application(R.string.action_application, R.string.action_start, true, false),
    ApplicationPart(R.string.action_application_part, R.string.action_start, true, false),
    Dial(R.string.action_dial, R.string.action_start, false, false),
    Search(R.string.action_search, R.string.action_start, false, false),
    OkGoogle(R.string.action_ok_google, R.string.action_start, true, false),

    ShowWeather(R.string.action_weather, R.string.action_start, false, false),
    UpdateWeather(R.string.action_update_weather, R.string.action_start, false, false),

    ShowNotifications(R.string.action_notifications, R.string.action_start, false, false),

    SpeakTime(R.string.action_speak_time, R.string.action_start, false, false),

    /**
     * These three, unlike the rest of the Start group, set hasValueInput.
     */
    SpeakText(R.string.action_speak_text, R.string.action_start, false, true),
    PlaySound(R.string.action_play_sound, R.string.action_start, false, true),
    Vibrate(R.string.action_vibrate, R.string.action_start, false, true),

    ExportAndOpenGpsTrack(R.string.action_export_gps_track, R.string.action_start, false, false),
    ExportGpsTrack(R.string.action_only_export_gps_track, R.string.action_start, false, false),

    /**
     * Reset heads the five counter reset entries that follow.
     */
    Reset(R.string.action_reset, 0, false, false),
    ResetMobileDataCounter(R.string.action_reset_mobile_data_counter, R.string.action_reset, false, false),
    ResetStepCounter(R.string.action_reset_step_counter, R.string.action_reset, false, false),
    ResetSteps(R.string.action_reset_steps, R.string.action_reset, false, false),
    ResetCalories(R.string.action_reset_calories, R.string.action_reset, false, false),
    ResetDistance(R.string.action_reset_distance, R.string.action_reset, false, false),

    /**
     * System actions group; of its members only CommandLine sets hasValueInput.
     */
    SystemActions(R.string.action_system_actions, 0, false, false),
    HideTimeStarter(R.string.action_hide_time_starter, R.string.action_system_actions, false, false),
    ShowRecents(R.string.action_show_recents, R.string.action_system_actions, false, false),
    ShowHomeScreen(R.string.action_show_home_screen, R.string.action_system_actions, false, false),
    CommandLine(R.string.command_line, R.string.action_system_actions, false, true),
    ExportStats(R.string.action_export_stats, R.string.action_system_actions, false, false),

    /**
     * Settings group; only its two sub-settings entries set hasValueInput.
     */
    Settings(R.string.action_settings, 0, false, false),

    StarterSettings(R.string.action_timestarter_settings, R.string.action_settings, false, false),
    StarterSubSettings(R.string.action_timestarter_subsettings, R.string.action_settings, false, true),

    SystemSettings(R.string.action_system_settings, R.string.action_settings, false, false),
    SystemSubSettings(R.string.action_system_subsettings, R.string.action_settings, false, true),

    /**
     * Radio switch group covering the six switch entries below it.
     */
    RadioSwitch(R.string.action_radio_switch, 0, false, false),
    BluetoothSwitch(R.string.action_bluetooth_switch, R.string.action_radio_switch, false, false),
    WifiSwitch(R.string.action_wifi_switch, R.string.action_radio_switch, false, false),
    GPSSwitch(R.string.action_gps_switch, R.string.action_radio_switch, false, false),
    MobileDataSwitch(R.string.action_mobile_data_swtich, R.string.action_radio_switch, false, false),
    AirplaneSwitch(R.string.action_airplane_switch, R.string.action_radio_switch, false, false),
    SilentSwitch(R.string.action_silent_switch, R.string.action_radio_switch, false, false),

    /**
     * Watch face group, which runs down to ShowPreviousIndicator.
     */
    ChangeWatchFace(R.string.action_change_watch_face, 0, false, false),
    TimeToTimer(R.string.action_time_to_timer, R.string.action_change_watch_face, false, false),
    TimeToTimeZone(R.string.action_time_to_timezone, R.string.action_change_watch_face, false, false),
    TimeToSunrise(R.string.action_time_to_sunrise, R.string.action_change_watch_face, false, false),
    TimeToSunset(R.string.action_time_to_sunset, R.string.action_change_watch_face, false, false),

    /**
     * OptionalLayersSwitch and the indicator entries also sit in the watch face group.
     */
    OptionalLayersSwitch(R.string.action_optional_layers_switch, R.string.action_change_watch_face, false, false),

    ShowNextIndicator(R.string.action_show_next_indicator, R.string.action_change_watch_face, false, false),
    ShowPreviousIndicator(R.string.action_show_previous_indicator, R.string.action_change_watch_face, false, false),

    /**
     * Mode switch group; TimerStartStop and ScreenOffManagement set hasValueInput.
     */
    ModeSwitch(R.string.action_mode_switch, 0, false, false),
    ScreenOff(R.string.action_screen_off, R.string.action_mode_switch, false, false),
    TimerStartStop(R.string.action_timer_start_stop, R.string.action_mode_switch, false, true),
    ScreenOnGesture(R.string.action_screen_on_gesture, R.string.action_mode_switch, false, false),
    ScreenOffManagement(R.string.action_screen_off_management, R.string.action_mode_switch, false, true),

    /**
     * Screen group; only SwitchDpi in it sets hasValueInput.
     */
    ChangeScreen(R.string.action_change_screen, 0, false, false),
    SwitchOverscan(R.string.action_switch_overscan, R.string.action_change_screen, false, false),
    SwitchDpi(R.string.action_switch_dpi, R.string.action_change_screen, false, true),
    Rotate90(R.string.action_rotate_90, R.string.action_change_screen, false, false),
    Rotate180(R.string.action_rotate_180, R.string.action_change_screen, false, false),
    Rotate270(R.string.action_rotate_270, R.string.action_change_screen, false, false),

    /**
     * Hrs heads the last group, with two connect entries.
     */
    Hrs(R.string.action_hrs, 0, false, false),
    HrsConnectAndShow(R.string.connect_and_show_hrs, R.string.action_hrs, false, false),
    HrsAdapterOnConnectAndShow(R.string.connect_and_show_adapter_hrs, R.string.action_hrs, false, false);

    public final boolean hasParameter;
    public final int titleResId;
    public final int parentResId;
    public final boolean hasValueInput;

    /**
     * Arguments come as title, parent, hasParameter, hasValueInput, which differs from the field
     * declaration order, so check positions when adding a constant.
     */
    private ActionType(int res, int parentRes, boolean parameter, boolean valueInp) {
        this.titleResId = res;
        this.parentResId = parentRes;
        this.hasParameter = parameter;
        this.hasValueInput = valueInp;
    }
}
