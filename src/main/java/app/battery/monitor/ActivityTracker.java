/*
 * Keeps activity totals and a running calorie estimate, updated by setting-change notifications.
 * Each change arrives in onSettingChanged, which maps the setting key through a lazily built
 * ordinal table to a case number. That case either copies an indicator file path or an on/off
 * state into the app settings, adds a heart-rate based energy estimate for the elapsed time, or
 * turns the growth of the step, step-counter or distance total into calories. Both calorie paths
 * go through addCalories, which updates the running total and the since-reset value together. The
 * constructor seeds the typed zero values that the casts on these paths depend on.
 */
package app.battery.monitor;

import app.timestarter.TimeStarterApp;
import app.complication.model.TimeSource;
import app.sensor.state.HeartRateSensor;
import app.sensor.state.HrsConnectionState;
import app.sensor.state.TimeZoneGroup;
import app.status.state.BoolPref;
import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.json.mapping.MappingSerializer;

/**
 * Acts as a FaceListener, so every change it is told about comes through onSettingChanged. The
 * delta branches read the watched preference when the notification arrives, so its new value must
 * already be set when its key is reported.
 */
public final class ActivityTracker extends BoolPref implements FaceListener {
    /**
     * Must hold a MappingSerializer when CurrentIndicator is reported. A value of another type
     * fails the cast in onSettingChanged, and a null value fails on the field access after it.
     */
    public BoolPref currentIndicator = new BoolPref(SettingKey.CurrentIndicator);
    public BoolPref redrawTime = new BoolPref(SettingKey.RedrawTime);
    public BoolPref faceDisplayMode = new BoolPref(SettingKey.FaceDisplayMode);
    public BoolPref watchGestureData = new BoolPref(SettingKey.WatchGestureData);
    public TimerData stepSensor = new TimerData();
    public TimeZoneGroup timeZones = new TimeZoneGroup();
    public BoolPref stepsTotal = new BoolPref(SettingKey.StepsTotal);
    public BoolPref distanceTotal = new BoolPref(SettingKey.DistanceTotal);
    public BoolPref caloriesTotal = new BoolPref(SettingKey.CaloriesTotal);
    public BoolPref stepsSinceReset = new BoolPref(SettingKey.StepsSinceReset);
    public BoolPref distanceSinceReset = new BoolPref(SettingKey.DistanceSinceReset);
    public BoolPref caloriesSinceReset = new BoolPref(SettingKey.CaloriesSinceReset);
    public BoolPref stepCounter = new BoolPref(SettingKey.StepCounter);
    public BoolPref stepCounterSinceReset = new BoolPref(SettingKey.StepCounterSinceReset);
    public BoolPref stepsState = new BoolPref(SettingKey.StepsState);
    public BoolPref stepCounterState = new BoolPref(SettingKey.StepCounterState);
    public BoolPref distanceGpsState = new BoolPref(SettingKey.DistanceGpsState);
    public BoolPref distanceInsteadOfStepsState = new BoolPref(SettingKey.DistanceInsteadOfStepsState);
    /** The hardware step counter's last reading. */
    public BoolPref lastStepCount = new BoolPref(SettingKey.Group);
    /**
     * Last seen reading for each watched key, at the same index as in watchedKeys and
     * watchedValues. All start at 0, so the first report of a watched key treats its whole current
     * value as new: a first StepsTotal of 1200 counts as 1200 steps.
     */
    private float[] previousValues = new float[3];
    /**
     * The three keys whose growth becomes calories. The search in onSettingChanged relies on index
     * i meaning the same quantity here, in watchedValues and in previousValues, so reorder all
     * three together.
     */
    private SettingKey[] watchedKeys = new SettingKey[]{SettingKey.StepCounter, SettingKey.StepsTotal, SettingKey.DistanceTotal};
    private BoolPref[] watchedValues;
    /**
     * Time of the previous heart-rate sample in epoch milliseconds. A value of 0 means no sample
     * has been taken yet, so the first BhrsRate notification only starts the clock.
     */
    private long lastTimeMillis;
    /**
     * Cache for getSwitchMap, indexed by SettingKey ordinal; it stays null until the first lookup.
     */
    private static int[] switchMap;

    public ActivityTracker() {
        super(SettingKey.Group);
        // Filled here so it refers to the three preference objects made by the field initialisers,
        // which have all run before this body starts.
        this.watchedValues = new BoolPref[]{this.stepCounter, this.stepsTotal, this.distanceTotal};
        // Seeds typed starting values: counts as Integer, and calories and distance as Float.
        // addCalories casts caloriesTotal and caloriesSinceReset to Float, so those two must start
        // as Float zeros. The delta code reads watched values through Number and accepts either
        // type.
        this.redrawTime.setValue(Integer.valueOf(0));
        this.faceDisplayMode.setValue((Object) TimeSource.Time);
        this.stepsTotal.setValue(Integer.valueOf(0));
        this.stepsSinceReset.setValue(Integer.valueOf(0));
        this.caloriesTotal.setValue(Float.valueOf(0.0f));
        this.caloriesSinceReset.setValue(Float.valueOf(0.0f));
        this.distanceTotal.setValue(Float.valueOf(0.0f));
        this.distanceSinceReset.setValue(Float.valueOf(0.0f));
        this.stepCounter.setValue(Integer.valueOf(0));
        this.stepCounterSinceReset.setValue(Integer.valueOf(0));
        this.lastStepCount.setValue(Integer.valueOf(0));
    }

    @Override
    public final void onSettingChanged(SettingKey setting) {
        // Both values are read on every notification, even for keys that never use them.
        int stepLength = TimeStarterApp.instance.settings.getStepLength();
        int weight = TimeStarterApp.instance.settings.getWeight();
        // A step length of zero or less falls back to 70, so the steps branch always has a
        // positive length. Weight has no fallback, and a weight of 0 makes every step or distance
        // estimate 0.
        if (stepLength <= 0)
            stepLength = 70;
        // Keys missing from the table read 0 and fall into default. Only the case numbers below do
        // anything, so mapped keys such as CaloriesTotal (87) or StepsSinceReset (79) are ignored
        // here.
        switch (getSwitchMap()[setting.ordinal()]) {
            default:
                break;

            case 40:
                // Stores the absolute path of the mapping file, or null when the serializer has no
                // file.
                MappingSerializer mapping = (MappingSerializer) this.currentIndicator.getValue();
                TimeStarterApp.instance.settings.setCurrentIndicatorPath(mapping.mappingFile == null ? null : mapping.mappingFile.getAbsolutePath());
                break;

            case 77:
                // Each of the four state keys passes the on/off reading of its own preference.
                // applyBooleanState then looks the same key up again to choose which setter gets
                // the flag.
                applyBooleanState(setting, PartVisibility.isOn(this.stepsState));
                break;

            case 80:
                applyBooleanState(setting, PartVisibility.isOn(this.stepCounterState));
                break;

            case 83:
                applyBooleanState(setting, PartVisibility.isOn(this.distanceGpsState));
                break;

            case 86:
                applyBooleanState(setting, PartVisibility.isOn(this.distanceInsteadOfStepsState));
                break;

            case 70:
                // BhrsRate: turns the time since the last heart-rate sample into calories, using
                // the current rate, weight and age.
                long time = System.currentTimeMillis();
                if (this.lastTimeMillis == 0) {
                    this.lastTimeMillis = time;
                    break;
                }
                // Elapsed time in minutes as a float; for example, 30000 ms gives 0.5.
                float minutes = (float) (time - this.lastTimeMillis) / 1000F / 60F;
                // Reads the current rate from the heart-rate device, and the cast requires it to
                // be an Integer.
                int heartBeats = ((Integer) TimeStarterApp.appState.sensorGroup.bhrsDevice.bhrs.rate.getValue()).intValue();
                int age = TimeStarterApp.instance.settings.getAge();
                // Heart-rate based energy estimate in kJ per minute, converted to kcal
                float calories;
                // Example: a male reader at rate 120, weight 80 and age 30 gives -55.0969 + 75.708
                // + 15.904 + 6.051 = 42.566. Dividing by 4.184 gives 10.17, and over 0.5 minutes
                // that adds about 5.09 kcal.
                if (TimeStarterApp.instance.settings.isMale()) {
                    calories = (-55.0969F + 0.6309F * (float) heartBeats + 0.1988F * (float) weight + 0.2017F * (float) age) / 4.184F * minutes;
                } else {
                    // The female formula has a negative weight term. At low rates either formula
                    // can go below zero (a male at rate 40 with the same weight and age gives
                    // about -7.9 before scaling), and that value is added as it is, lowering both
                    // totals.
                    calories = (-20.4022F + 0.4472F * (float) heartBeats - 0.1263F * (float) weight + 0.074F * (float) age) / 4.184F * minutes;
                }
                addCalories(calories);
                // Takes a fresh timestamp after the update instead of reusing time, so the next
                // interval starts after this estimate is stored.
                this.lastTimeMillis = System.currentTimeMillis();
                break;

            // Step, step-counter and distance totals: find the key's slot in watchedKeys, store
            // the new reading, and, when counting is allowed, turn the difference into calories.
            case 78:
            case 81:
            case 84:
                int index = 0;
                do {
                    // Each key that reaches this branch is in watchedKeys, so this exit only
                    // matters if the case labels and the watched list stop matching.
                    if (index >= this.watchedKeys.length) {
                        return;
                    }
                    if (this.watchedKeys[index] == setting) {
                        float previous = this.previousValues[index];
                        // The stored baseline moves on before the gate below, so a delta that is
                        // not counted is dropped for good and not added at the next report.
                        this.previousValues[index] = ((Number) this.watchedValues[index].getValue()).floatValue();
                        SettingKey key = setting;
                        HeartRateSensor connection = TimeStarterApp.appState.sensorGroup.bhrsDevice.connection;
                        boolean shouldCount = false;
                        // Looks the same key up again to choose the counting rule for it.
                        switch (getSwitchMap()[key.ordinal()]) {
                            case 78:
                                shouldCount = false;
                                if (!TimeStarterApp.instance.settings.isStepsExcluded()) {
                                    // Counting stops while the heart-rate connection reports
                                    // ConnectedNotificationReceived, so during that state only the
                                    // BhrsRate branch adds calories.
                                    if (connection.getValue() != HrsConnectionState.ConnectedNotificationReceived)
                                        shouldCount = true;
                                    else
                                        shouldCount = false;
                                }
                                break;

                            case 81:
                                shouldCount = false;
                                // The step counter counts only when both its own exclusion and the
                                // steps exclusion are off.
                                if (!TimeStarterApp.instance.settings.isStepCounterExcluded()
                                        && !TimeStarterApp.instance.settings.isStepsExcluded()) {
                                    if (connection.getValue() != HrsConnectionState.ConnectedNotificationReceived)
                                        shouldCount = true;
                                    else
                                        shouldCount = false;
                                }
                                break;

                            case 84:
                                shouldCount = false;
                                // Distance has no exclusion setting; only the connection state
                                // decides.
                                if (connection.getValue() != HrsConnectionState.ConnectedNotificationReceived)
                                    shouldCount = true;
                                else
                                    shouldCount = false;
                                break;
                        }
                        if (shouldCount) {
                            // A drop in the reading, such as after a reset, gives a negative delta
                            // and takes calories off both totals.
                            float steps = previousValues[index] - previous;
                            if (setting == SettingKey.DistanceTotal) {
                                // Distance delta times weight with factor 0.7 per thousand: a
                                // delta of 500 at weight 80 gives 0.7 × 0.5 × 80 = 28.
                                addCalories(0.7F * steps / 1000F * (float) weight);
                            } else {
                                // Steps are converted to distance using the step length in centimetres
                                addCalories(0.7F * steps / 1000F * (float) stepLength / 100F * (float) weight);
                            }
                        }
                        // Leaves the search loop; the break after the loop then ends the outer
                        // switch.
                        break;
                    }
                    index++;
                } while (true);
                break;
        }
    }

    /**
     * Sends the flag to the settings setter that matches the key's case number. Keys without a
     * state case change nothing.
     */
    private static void applyBooleanState(SettingKey setting, boolean flag) {
        switch (getSwitchMap()[setting.ordinal()]) {
            case 77:
                TimeStarterApp.instance.settings.setStepsState(flag);
                break;

            case 80:
                TimeStarterApp.instance.settings.setStepCounterState(flag);
                break;

            case 83:
                TimeStarterApp.instance.settings.setDistanceGpsState(flag);
                break;

            case 86:
                TimeStarterApp.instance.settings.setDistanceInsteadOfStepsState(flag);
                break;

            default:
                break;
        }
    }

    /**
     * Adds the same amount to both running values. Both preferences must already hold Float
     * values, which the constructor sets.
     */
    private void addCalories(float f) {
        caloriesTotal.setValue(Float.valueOf(((Float) caloriesTotal.getValue()).floatValue() + f));
        caloriesSinceReset.setValue(Float.valueOf(((Float) caloriesSinceReset.getValue()).floatValue() + f));
    }

    // Lazily builds the table that maps each setting to the case numbers used in the switches above
    private static int[] getSwitchMap() {
        // The cache is not synchronized: concurrent first calls may each build a table. Every
        // build yields the same contents, and the last one stored is kept.
        int cached[] = ActivityTracker.switchMap;
        if (cached != null) {
            return cached;
        }
        // Sized by the number of SettingKey constants. Every slot is 0 until set, and 0 is not a
        // case label in either switch.
        int map[] = new int[SettingKey.values().length];
        // Each entry sits in its own try, so a constant missing at run time leaves only its own
        // slot at 0 and does not stop the rest of the table from being built.
        try {
            map[SettingKey.AirplaneMode.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BatteryLevel.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BatteryLevelApproximation.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BatteryReplaceChargeWithEstimation.ordinal()] = 33;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BatteryTemperature.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BatteryVoltage.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BhrsBattery.ordinal()] = 67;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BhrsContactStatus.ordinal()] = 73;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BhrsEnergyExpended.ordinal()] = 71;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BhrsEnergyExpendedStatus.ordinal()] = 74;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BhrsName.ordinal()] = 66;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BhrsRRIntervalNumber.ordinal()] = 76;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BhrsRRIntervalStatus.ordinal()] = 75;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // BhrsRate maps to 70, the heart-rate calorie branch.
            map[SettingKey.BhrsRate.ordinal()] = 70;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BhrsSignalLevel.ordinal()] = 68;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BhrsState.ordinal()] = 69;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BhrsValueFormat.ordinal()] = 72;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BluetoothState.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BytesReceived.ordinal()] = 49;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BytesReceivedSinceReset.ordinal()] = 51;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BytesSent.ordinal()] = 50;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.BytesSentSinceReset.ordinal()] = 52;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.CaloriesSinceReset.ordinal()] = 88;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.CaloriesTotal.ordinal()] = 87;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // CurrentIndicator maps to 40, the branch that stores the mapping file path.
            map[SettingKey.CurrentIndicator.ordinal()] = 40;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.CurrentTimeZoneShift.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.DebugInfo.ordinal()] = 96;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.DefaultApplicationMemory.ordinal()] = 89;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // DistanceGpsState (83), DistanceInsteadOfStepsState (86), StepCounterState (80) and
            // StepsState (77) are the four keys routed to applyBooleanState.
            map[SettingKey.DistanceGpsState.ordinal()] = 83;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.DistanceInsteadOfStepsState.ordinal()] = 86;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.DistanceSinceReset.ordinal()] = 85;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // DistanceTotal (84), StepCounter (81) and StepsTotal (78) are the watched keys whose
            // growth becomes calories.
            map[SettingKey.DistanceTotal.ordinal()] = 84;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.FaceDisplayMode.ordinal()] = 42;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.GPS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.Group.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.GsmRoamingState.ordinal()] = 38;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.GsmServiceState.ordinal()] = 37;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.GsmSignalStrength.ordinal()] = 36;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.IsScreenRound.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.IsWear.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.LocationLatitude.ordinal()] = 34;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.LocationLongitude.ordinal()] = 35;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.MaxApplicationMemory.ordinal()] = 90;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.MemoryUsage.ordinal()] = 91;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.MobileData.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.MoonStateAsPercent.ordinal()] = 48;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.MoonStateIcon.ordinal()] = 47;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.MoonStateName.ordinal()] = 46;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.NotificationNumber.ordinal()] = 39;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.Power.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.ProcessorCoreNumber.ordinal()] = 92;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.ProcessorLoadMonitoringState.ordinal()] = 95;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.ProcessorLoadOneSecond.ordinal()] = 93;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.ProcessorLoadTenSecond.ordinal()] = 94;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.RedrawTime.ordinal()] = 41;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.Screen.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.SelectedTimeZone.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.StepCounter.ordinal()] = 81;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.StepCounterSinceReset.ordinal()] = 82;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.StepCounterState.ordinal()] = 80;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.StepsSinceReset.ordinal()] = 79;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.StepsState.ordinal()] = 77;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.StepsTotal.ordinal()] = 78;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.SunriseTime.ordinal()] = 45;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.SunsetTime.ordinal()] = 44;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeClockOffsetAge.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeDayOfMonth.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeDayOfWeek.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeDifferenceData.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeHours12.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeHours24.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeLocalClockOffsetMillis.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeMinutes.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeMonth.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeSeconds.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeSecondsWithFraction.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeYear.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeZoneName1.ordinal()] = 56;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeZoneName2.ordinal()] = 57;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeZoneName3.ordinal()] = 58;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeZoneName4.ordinal()] = 59;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeZoneName5.ordinal()] = 60;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeZoneShift1.ordinal()] = 61;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeZoneShift2.ordinal()] = 62;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeZoneShift3.ordinal()] = 63;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeZoneShift4.ordinal()] = 64;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeZoneShift5.ordinal()] = 65;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimeZones.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimerHours.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimerMinutes.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimerMode.ordinal()] = 53;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimerNotification.ordinal()] = 54;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimerSeconds.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.TimerTimeInMillis.ordinal()] = 43;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.WatchGestureData.ordinal()] = 55;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.Weather.ordinal()] = 97;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.WeatherTemperature.ordinal()] = 98;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.WeatherTemperatureScale.ordinal()] = 102;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.WeatherUpdateIfScreenOn.ordinal()] = 101;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.WeatherUpdateInterval.ordinal()] = 100;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.WeatherWindDirection.ordinal()] = 99;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SettingKey.WiFiState.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // Stored once every entry is filled; later calls return this same array without rebuilding
        // it.
        ActivityTracker.switchMap = map;
        return map;
    }
}
