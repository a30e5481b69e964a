/*
 * The settings store: every value the app keeps between starts, in the SharedPreferences file
 * "persistentSettingsPreferences" (the file AdvancedLauncher exports and imports). Each value is
 * stored under its own name with one getter and one setter; values nothing sets keep their default.
 */
package app.timestarter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each getter reads the store on every call and no value is cached in fields, so it returns what
 * the file holds at that moment.
 */
public final class AppSettings {
    /**
     * Public so other code can open the same SharedPreferences file. Renaming it leaves values
     * stored under the old name unread.
     */
    public static final String FILE_NAME = "persistentSettingsPreferences";

    private final SharedPreferences store;

    /**
     * MODE_PRIVATE keeps the file to this app. Android hands back one SharedPreferences object per
     * file name within a process, so separate AppSettings instances see each other's writes at
     * once.
     */
    public AppSettings(Context context) {
        store = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent. A key holding a non-string value makes getString throw
     * ClassCastException.
     */
    private String string(String key) {
        return store.getString(key, null);
    }

    /**
     * Each setter opens a fresh editor and commits it synchronously on the calling thread;
     * commit's boolean result is not passed on. A null value removes the key, so the matching
     * getter falls back to its default again.
     */
    private void put(String key, String value) {
        store.edit().putString(key, value).commit();
    }

    /**
     * The default applies only when the key is absent. A key stored with another type throws
     * ClassCastException.
     */
    private boolean flag(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    private void put(String key, boolean value) {
        store.edit().putBoolean(key, value).commit();
    }

    /**
     * The overload is chosen by the static type of value, and each key must be read with the
     * getter of the same type. For example, a key written as int and read with getFloat throws
     * ClassCastException.
     */
    private void put(String key, int value) {
        store.edit().putInt(key, value).commit();
    }

    /**
     * FontSize and DefaultFontSize are the only keys written through this float overload.
     */
    private void put(String key, float value) {
        store.edit().putFloat(key, value).commit();
    }

    /**
     * The string getters from here to getSyncRecord return null for a key never written, so
     * callers must handle null before parsing.
     */
    public String getActionsString() {
        return string("ActionsString");
    }

    public void setActionsString(String value) {
        put("ActionsString", value);
    }

    public String getConditionals() {
        return string("Conditionals");
    }

    public void setConditionals(String value) {
        put("Conditionals", value);
    }

    public String getDayCodes() {
        return string("DayCodes");
    }

    public void setDayCodes(String value) {
        put("DayCodes", value);
    }

    public String getSpeed() {
        return string("Speed");
    }

    public void setSpeed(String value) {
        put("Speed", value);
    }

    public String getPicturesFolder() {
        return string("PicturesFolder");
    }

    public void setPicturesFolder(String value) {
        put("PicturesFolder", value);
    }

    public String getMainPanelWidgets() {
        return string("MainPanelWidgets");
    }

    public void setMainPanelWidgets(String value) {
        put("MainPanelWidgets", value);
    }

    public String getPanelWidgets() {
        return string("PanelWidgets");
    }

    public void setPanelWidgets(String value) {
        put("PanelWidgets", value);
    }

    public String getTimerSettings() {
        return string("TimerSettings");
    }

    public void setTimerSettings(String value) {
        put("TimerSettings", value);
    }

    public String getForecastJson() {
        return string("ForecastJson");
    }

    public void setForecastJson(String value) {
        put("ForecastJson", value);
    }

    public String getCurrentIndicatorPath() {
        return string("CurrentIndicatorPath");
    }

    public void setCurrentIndicatorPath(String value) {
        put("CurrentIndicatorPath", value);
    }

    public String getSensorPrefs() {
        return string("SensorPrefs");
    }

    public void setSensorPrefs(String value) {
        put("SensorPrefs", value);
    }

    public String getSyncRecord() {
        return string("SyncRecord");
    }

    public void setSyncRecord(String value) {
        put("SyncRecord", value);
    }

    /** The servers the app talks to; all on this machine unless set otherwise. */
    public String getNtpServer() {
        // Reads with its own default instead of string(), so an absent key gives that default
        // rather than null. Setting null removes the key, and the default comes back on the next
        // read.
        return store.getString("NtpServer", "localhost");
    }

    public void setNtpServer(String value) {
        put("NtpServer", value);
    }

    public String getWeatherServerUrl() {
        // Same pattern as getNtpServer: an absent or removed key yields the built-in default,
        // never null.
        return store.getString("WeatherServerUrl", "http://localhost/weather");
    }

    public void setWeatherServerUrl(String value) {
        put("WeatherServerUrl", value);
    }

    public String getNetworkCheckHost() {
        return store.getString("NetworkCheckHost", "localhost");
    }

    public void setNetworkCheckHost(String value) {
        put("NetworkCheckHost", value);
    }

    /**
     * TimeZones through VoltageLimits go back to string(), so they return null until written.
     */
    public String getTimeZones() {
        return string("TimeZones");
    }

    public void setTimeZones(String value) {
        put("TimeZones", value);
    }

    public String getPanels() {
        return string("Panels");
    }

    public void setPanels(String value) {
        put("Panels", value);
    }

    public String getTimerNotificationsJson() {
        return string("TimerNotificationsJson");
    }

    public void setTimerNotificationsJson(String value) {
        put("TimerNotificationsJson", value);
    }

    public String getTriggersJson() {
        return string("TriggersJson");
    }

    public void setTriggersJson(String value) {
        put("TriggersJson", value);
    }

    public String getDeviceId() {
        return string("DeviceId");
    }

    public void setDeviceId(String value) {
        put("DeviceId", value);
    }

    public String getLastLocation() {
        return string("LastLocation");
    }

    public void setLastLocation(String value) {
        put("LastLocation", value);
    }

    public String getVoltageRange() {
        return string("VoltageRange");
    }

    public void setVoltageRange(String value) {
        put("VoltageRange", value);
    }

    public String getVoltageLimits() {
        return string("VoltageLimits");
    }

    public void setVoltageLimits(String value) {
        put("VoltageLimits", value);
    }

    /**
     * Each boolean flag defaults to false until written, except VibrationEnabled,
     * UpdateIfScreenOn, the six Export flags and Male, which default to true.
     */
    public boolean isStepsState() {
        return flag("StepsState", false);
    }

    public void setStepsState(boolean value) {
        put("StepsState", value);
    }

    public boolean isStepCounterState() {
        return flag("StepCounterState", false);
    }

    public void setStepCounterState(boolean value) {
        put("StepCounterState", value);
    }

    public boolean isDistanceGpsState() {
        return flag("DistanceGpsState", false);
    }

    public void setDistanceGpsState(boolean value) {
        put("DistanceGpsState", value);
    }

    public boolean isDistanceInsteadOfStepsState() {
        return flag("DistanceInsteadOfStepsState", false);
    }

    public void setDistanceInsteadOfStepsState(boolean value) {
        put("DistanceInsteadOfStepsState", value);
    }

    public boolean isAutoStart() {
        return flag("AutoStart", false);
    }

    public void setAutoStart(boolean value) {
        put("AutoStart", value);
    }

    public boolean isAutoStop() {
        return flag("AutoStop", false);
    }

    public void setAutoStop(boolean value) {
        put("AutoStop", value);
    }

    public boolean isAlarmEnabled() {
        return flag("AlarmEnabled", false);
    }

    public void setAlarmEnabled(boolean value) {
        put("AlarmEnabled", value);
    }

    public boolean isAnnounceInverted() {
        return flag("AnnounceInverted", false);
    }

    public void setAnnounceInverted(boolean value) {
        put("AnnounceInverted", value);
    }

    public boolean isAnnounceMinute() {
        return flag("AnnounceMinute", false);
    }

    public void setAnnounceMinute(boolean value) {
        put("AnnounceMinute", value);
    }

    public boolean isAnnounceSecond() {
        return flag("AnnounceSecond", false);
    }

    public void setAnnounceSecond(boolean value) {
        put("AnnounceSecond", value);
    }

    public boolean isBigStepsScale() {
        return flag("BigStepsScale", false);
    }

    public void setBigStepsScale(boolean value) {
        put("BigStepsScale", value);
    }

    public boolean isEnforceWear() {
        return flag("EnforceWear", false);
    }

    public void setEnforceWear(boolean value) {
        put("EnforceWear", value);
    }

    public boolean isHiddenMode() {
        return flag("HiddenMode", false);
    }

    public void setHiddenMode(boolean value) {
        put("HiddenMode", value);
    }

    public boolean isPlatformNotificationEnabled() {
        return flag("PlatformNotificationEnabled", false);
    }

    public void setPlatformNotificationEnabled(boolean value) {
        put("PlatformNotificationEnabled", value);
    }

    public boolean isQuadrantMode() {
        return flag("QuadrantMode", false);
    }

    public void setQuadrantMode(boolean value) {
        put("QuadrantMode", value);
    }

    public boolean isRoundOrSquare() {
        return flag("RoundOrSquare", false);
    }

    public void setRoundOrSquare(boolean value) {
        put("RoundOrSquare", value);
    }

    public boolean isSecretCodeSet() {
        return flag("SecretCodeSet", false);
    }

    public void setSecretCodeSet(boolean value) {
        put("SecretCodeSet", value);
    }

    public boolean isSilentMode() {
        return flag("SilentMode", false);
    }

    public void setSilentMode(boolean value) {
        put("SilentMode", value);
    }

    public boolean isSpeechEnabled() {
        return flag("SpeechEnabled", false);
    }

    public void setSpeechEnabled(boolean value) {
        put("SpeechEnabled", value);
    }

    public boolean isSpeechOnEnd() {
        return flag("SpeechOnEnd", false);
    }

    public void setSpeechOnEnd(boolean value) {
        put("SpeechOnEnd", value);
    }

    public boolean isSpeechOnStart() {
        return flag("SpeechOnStart", false);
    }

    public void setSpeechOnStart(boolean value) {
        put("SpeechOnStart", value);
    }

    public boolean isTransparentBackground() {
        return flag("TransparentBackground", false);
    }

    public void setTransparentBackground(boolean value) {
        put("TransparentBackground", value);
    }

    public boolean isUseRoot() {
        return flag("UseRoot", false);
    }

    public void setUseRoot(boolean value) {
        put("UseRoot", value);
    }

    public boolean isVibrateOnEnd() {
        return flag("VibrateOnEnd", false);
    }

    public void setVibrateOnEnd(boolean value) {
        put("VibrateOnEnd", value);
    }

    public boolean isVibrateOnStart() {
        return flag("VibrateOnStart", false);
    }

    public void setVibrateOnStart(boolean value) {
        put("VibrateOnStart", value);
    }

    public boolean isVibrationEnabled() {
        // Defaults to true, so vibration counts as enabled until setVibrationEnabled(false) is
        // stored.
        return flag("VibrationEnabled", true);
    }

    public void setVibrationEnabled(boolean value) {
        put("VibrationEnabled", value);
    }

    public boolean isBatteryReplaceCharge() {
        return flag("BatteryReplaceCharge", false);
    }

    public void setBatteryReplaceCharge(boolean value) {
        put("BatteryReplaceCharge", value);
    }

    public boolean isProcessorMonitoringEnabled() {
        return flag("ProcessorMonitoringEnabled", false);
    }

    public void setProcessorMonitoringEnabled(boolean value) {
        put("ProcessorMonitoringEnabled", value);
    }

    public boolean isFahrenheitScale() {
        return flag("FahrenheitScale", false);
    }

    public void setFahrenheitScale(boolean value) {
        put("FahrenheitScale", value);
    }

    public boolean isUpdateIfScreenOn() {
        // Also true until written: a fresh install updates while the screen is on.
        return flag("UpdateIfScreenOn", true);
    }

    public void setUpdateIfScreenOn(boolean value) {
        put("UpdateIfScreenOn", value);
    }

    /**
     * From here to isVibrateOnGpsLost the flags have no setter in this class. They change only
     * when the key reaches the file some other way, such as a write to FILE_NAME.
     */
    public boolean isExportAltitude() {
        return flag("ExportAltitude", true);
    }

    public boolean isExportCadence() {
        return flag("ExportCadence", true);
    }

    public boolean isExportDistance() {
        return flag("ExportDistance", true);
    }

    public boolean isExportHeartRate() {
        return flag("ExportHeartRate", true);
    }

    public boolean isExportSpeed() {
        return flag("ExportSpeed", true);
    }

    public boolean isExportTime() {
        return flag("ExportTime", true);
    }

    public boolean isFullScreenNeeded() {
        return flag("FullScreenNeeded", false);
    }

    public boolean isGpsWakeLockEnabled() {
        return flag("GpsWakeLockEnabled", false);
    }

    public boolean isMale() {
        // True until the key is present in the file.
        return flag("Male", true);
    }

    public boolean isPrefixEnabled() {
        return flag("PrefixEnabled", false);
    }

    public boolean isScreenOffDeferred() {
        return flag("ScreenOffDeferred", false);
    }

    public boolean isSpeechSuppressed() {
        return flag("SpeechSuppressed", false);
    }

    public boolean isStepCounterExcluded() {
        return flag("StepCounterExcluded", false);
    }

    public boolean isStepsExcluded() {
        return flag("StepsExcluded", false);
    }

    public boolean isThemeInverted() {
        return flag("ThemeInverted", false);
    }

    public boolean isVibrateOnGpsAvailable() {
        return flag("VibrateOnGpsAvailable", false);
    }

    public boolean isVibrateOnGpsLost() {
        return flag("VibrateOnGpsLost", false);
    }

    public int getRepeatCount() {
        // Reads 1 until written; FirstInterval reads 60 and SecondInterval and ThirdInterval read
        // 0 until written, with units left to their callers.
        return store.getInt("RepeatCount", 1);
    }

    public void setRepeatCount(int value) {
        put("RepeatCount", value);
    }

    public int getFirstInterval() {
        return store.getInt("FirstInterval", 60);
    }

    public void setFirstInterval(int value) {
        put("FirstInterval", value);
    }

    public int getSecondInterval() {
        return store.getInt("SecondInterval", 0);
    }

    public void setSecondInterval(int value) {
        put("SecondInterval", value);
    }

    public int getThirdInterval() {
        return store.getInt("ThirdInterval", 0);
    }

    public void setThirdInterval(int value) {
        put("ThirdInterval", value);
    }

    /** The weather update interval in milliseconds (an UpdateInterval); manual until one is chosen. */
    public int getUpdateInterval() {
        return store.getInt("UpdateInterval", 0);
    }

    public void setUpdateInterval(int value) {
        put("UpdateInterval", value);
    }

    public int getThemeId() {
        // Returns -1 until a theme id has been stored.
        return store.getInt("ThemeId", -1);
    }

    public void setThemeId(int value) {
        put("ThemeId", value);
    }

    public int getAge() {
        // Age, Weight, StepLength and GpsAccuracyFactor have getters only and read 30, 70, 0 and 0
        // until the file holds them.
        return store.getInt("Age", 30);
    }

    public int getWeight() {
        return store.getInt("Weight", 70);
    }

    public int getStepLength() {
        return store.getInt("StepLength", 0);
    }

    /** Points per labelled placemark and line of the KML export (writeKml's maxPointCount); nothing sets it. */
    public int getExportIndex() {
        return store.getInt("ExportIndex", 10);
    }

    public int getGpsAccuracyFactor() {
        return store.getInt("GpsAccuracyFactor", 0);
    }

    public float getFontSize() {
        // Stored with putFloat and read with getFloat, so a FontSize written as an int would throw
        // here; reads 0 until set.
        return store.getFloat("FontSize", 0);
    }

    public void setFontSize(float value) {
        // Font size and default font size keep separate keys, so setting one leaves the other as
        // stored.
        put("FontSize", value);
    }

    public float getDefaultFontSize() {
        return store.getFloat("DefaultFontSize", 0);
    }

    public void setDefaultFontSize(float value) {
        put("DefaultFontSize", value);
    }

    /** The face's shift on the main screen, in pixels. */
    public int getFaceOffsetX() {
        return store.getInt("FaceOffsetX", 0);
    }

    public int getFaceOffsetY() {
        return store.getInt("FaceOffsetY", 0);
    }

    /**
     * The two coordinates go in two separate commits, so a reader between them can see the new X
     * with the old Y.
     */
    public void setFaceOffset(int x, int y) {
        put("FaceOffsetX", x);
        put("FaceOffsetY", y);
    }

    /** The swipe's least speed (pixels a second) and least distance (pixels); 0 is the system's value. */
    public int getSwipeVelocity() {
        return store.getInt("SwipeVelocity", 0);
    }

    public int getSwipeDistance() {
        return store.getInt("SwipeDistance", 0);
    }

    /**
     * Same two-commit pattern as setFaceOffset. Any int is stored as given, negatives included;
     * range checks belong to the caller.
     */
    public void setSwipeParams(int velocity, int distance) {
        put("SwipeVelocity", velocity);
        put("SwipeDistance", distance);
    }

    /** The action (Action.serialize) bound to a gesture, key or panel cell, by the value's string. */
    public String getBoundAction(String value) {
        // The key is "action " plus the value string, so a value "abc" lives under "action abc".
        // The prefix keeps these keys apart from the fixed names above, and a value with no bound
        // action reads null.
        return string("action " + value);
    }

    public void setBoundAction(String value, String action) {
        // A null action removes the binding, since putString with null deletes the key.
        put("action " + value, action);
    }

    /** The secret-code sequence: one value string a line. */
    public String getHistory() {
        return string("History");
    }

    public void setHistory(String value) {
        // Replaces the whole sequence at once; new lines are not merged with what was stored.
        put("History", value);
    }

    /** The last interval, in milliseconds, chosen for a clock action; a minute until one is stored. */
    public int rememberedClockInterval() {
        // The default 60 * 1000 is 60000 ms. A stored value is returned as is, with no bounds
        // applied.
        return store.getInt("rememberedClockInterval", 60 * 1000);
    }

    public void setRememberedClockInterval(int value) {
        put("rememberedClockInterval", value);
    }

    /** The last interval, in milliseconds, chosen for a timer action; a minute until one is stored. */
    public int rememberedTimerInterval() {
        // Kept under its own key, apart from the clock interval, so choosing one leaves the other
        // unchanged.
        return store.getInt("rememberedTimerInterval", 60 * 1000);
    }

    public void setRememberedTimerInterval(int value) {
        put("rememberedTimerInterval", value);
    }
}
