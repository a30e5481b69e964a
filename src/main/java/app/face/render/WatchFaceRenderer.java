/*
 * Keeps a watch face's script-driven properties in step with live device data and feeds the
 * resulting changes to a tile renderer. start() registers part descriptions, opens a Rhino scope
 * and applies the current face. Listener callbacks then arrive at onSettingChanged, which works
 * out which data source changed and calls requestDraw. requestDraw walks the face by reflection,
 * evaluates each affected property script and queues the results as timed batches, merging into a
 * batch not yet handed on. flushQueue turns batches into tile lists for host.submit; isDue applies
 * a batch's values for a given time, and schedule measures the redraw, which feeds back into the
 * frame interval.
 */
package app.face.render;

import app.battery.monitor.DataHub;
import app.complication.model.TimeSource;
import app.complication.model.TimeZoneEntry;
import app.complication.model.WeatherForecast;
import app.status.state.FaceListener;
import app.status.state.PartDescription;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.graphics.render.ImageLoader;
import app.json.mapping.MappingSerializer;
import app.render.layer.PendingTile;
import app.render.layer.RendererHost;
import app.render.layer.TileCombiner;
import app.render.layer.debug.TimingLog;
import app.render.layer.debug.UpdateFailure;
import app.render.layer.debug.UpdateMode;
import app.timestarter.TimeStarterApp;
import app.monitor.events.FrameTimer;
import app.smoothing.MovingAverage;
import app.timestarter.core.weather.model.ForecastEntry;
import app.export.Equality;
import ru.rallerel.shell.Logger;
import ru.rallerel.skin.font.ScriptContextFactory;
import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.watch.data.AbstractValue;
import ru.rallerel.watch.data.EnumValue;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.LongValue;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.watch.data.WatchField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Implements RendererHost for the tile side (isDue, schedule) and FaceListener for setting changes
 * (onSettingChanged); isDue, schedule and the queue sections of requestDraw and flushQueue all
 * synchronize on this instance.
 */
public final class WatchFaceRenderer implements RendererHost, FaceListener {

    /**
     * Cached WatchField.values(); its length sizes partsByDataSource and sourceNames, and every
     * per-source array here is indexed by WatchField ordinal.
     */
    private static final WatchField[] dataSources = WatchField.values();
    /**
     * Maps each WatchField to the SettingKey whose part supplies its value, filled in the static
     * block; a WatchField missing here is a data miss when a script needs it.
     */
    private static final Map partToSource = new HashMap();
    /**
     * Inverse of partToSource, SettingKey to WatchField; every SettingKey appears once in
     * partToSource, so the inversion drops no entry.
     */
    private static final Map sourceToPart = new HashMap();
    /**
     * Script variable name for each WatchField, indexed by ordinal: the enum name with its first
     * letter lowered, so BatteryLevel becomes batteryLevel.
     */
    private static final String[] sourceNames = new String[dataSources.length];
    private static final Logger log = new Logger(true, "TimeStarterLog");
    /**
     * Receives tile lists through submit, is reset for each applied face and released by dispose.
     */
    private TileCombiner host;
    /**
     * Used for the image cache folder and clearing when the face changes, and as the delayed-task
     * runner when Logger.isAvailable is false.
     */
    private ImageLoader scheduler;
    /**
     * SettingKey to PartDescription, built by registerDescription on the first start and read to
     * bind listeners and to fetch default values.
     */
    private Map descriptionsByPart = new HashMap();
    /**
     * Slot i holds the WatchField itself when the current face uses it and null otherwise, so a
     * null check answers whether the face needs that source.
     */
    private WatchField[] partsByDataSource;
    /**
     * Set to null when script or reflection access fails, after which onSettingChanged ignores
     * events until a face is applied again.
     */
    private MappingSerializer currentFace;
    /**
     * Created in start; evaluateProperty puts variables on it before each script and deletes them
     * after.
     */
    private ScriptableObject scope;
    /**
     * Entered in start and exited in stop; evaluateProperty runs every property script on it.
     */
    private Context jsContext;
    /**
     * True between start and stop; onSettingChanged, requestDraw, flushQueue, isDue and schedule
     * each return early while it is false.
     */
    private boolean started;
    // Parts whose value is taken from another part while a mode part holds the given value
    private PropertyBinding[] descriptors = {
            new PropertyBinding(WatchField.TimerMillis, TimeSource.Timer, SettingKey.FaceDisplayMode, null,
                    TimeStarterApp.appState.activityTracker.faceDisplayMode,
                    TimeStarterApp.appState.activityTracker.stepSensor.elapsedMillis, true, true),
            new PropertyBinding(WatchField.TimerSeconds, TimeSource.Timer, SettingKey.FaceDisplayMode,
                    SettingKey.TimeSeconds, TimeStarterApp.appState.activityTracker.faceDisplayMode,
                    TimeStarterApp.appState.activityTracker.stepSensor.seconds, true, true),
            new PropertyBinding(WatchField.TimerMinutes, TimeSource.Timer, SettingKey.FaceDisplayMode,
                    SettingKey.TimeMinutes, TimeStarterApp.appState.activityTracker.faceDisplayMode,
                    TimeStarterApp.appState.activityTracker.stepSensor.minutes, true, true),
            new PropertyBinding(WatchField.TimerHours, TimeSource.Timer, SettingKey.FaceDisplayMode,
                    SettingKey.TimeHours24, TimeStarterApp.appState.activityTracker.faceDisplayMode,
                    TimeStarterApp.appState.activityTracker.stepSensor.hours, true, true),
            new PropertyBinding(WatchField.StepCounter, PartVisibility.On, SettingKey.StepCounterState,
                    SettingKey.StepsSinceReset, TimeStarterApp.appState.activityTracker.stepCounterState,
                    TimeStarterApp.appState.activityTracker.stepCounterSinceReset, false, false),
            new PropertyBinding(WatchField.Distance, PartVisibility.On, SettingKey.DistanceInsteadOfStepsState,
                    SettingKey.StepsSinceReset, TimeStarterApp.appState.activityTracker.distanceInsteadOfStepsState,
                    TimeStarterApp.appState.activityTracker.distanceSinceReset, false, false),
            new PropertyBinding(WatchField.BatteryLevelApproximation, Boolean.TRUE,
                    SettingKey.BatteryReplaceChargeWithEstimation, SettingKey.BatteryLevel,
                    TimeStarterApp.appState.systemData.battery.replaceChargeWithEstimation,
                    TimeStarterApp.appState.systemData.battery.levelApproximation, false, false)};
    /**
     * True when the face uses TimeSecondsWithFraction; only then is the frame interval adapted and
     * are fraction updates stamped for the current instant instead of 50 ms later.
     */
    private boolean hasFractionSeconds;
    /**
     * Pause flag set by setPaused and stop; while set, requestDraw returns without collecting
     * changes, but batches already queued can still be flushed and applied.
     */
    private boolean stopped;
    /**
     * Descriptions this renderer currently listens to, kept without duplicates so stop can remove
     * every listener it added.
     */
    private List activeDescriptions;
    /**
     * Queue of TimedList batches in insertion order: requestDraw appends or merges, flushQueue
     * marks batches dirty once sent, isDue removes them. stop and applyFace replace it with a new
     * list, dropping old batches.
     */
    private List pendingUpdates;
    /**
     * Smooths the redraw delays measured in schedule; once filled, its value is published as
     * redrawTime, which requestDraw uses as a floor for the frame interval.
     */
    private MovingAverage frameRateSmoother;
    /**
     * start sets its interval to 60 and requestDraw adjusts it, never below 30.
     */
    private FrameTimer frameTimer;
    /**
     * Counts requestDraw calls that reached the queue step; every eleventh one triggers an
     * interval adjustment.
     */
    private int tickCount;
    /**
     * Calls since the last adjustment where the queue was longer than at the call before;
     * shrinkingTicks counts the opposite.
     */
    private int growingTicks;
    private int shrinkingTicks;
    /**
     * Queue size seen at the previous requestDraw, compared with the current size to drive
     * growingTicks and shrinkingTicks.
     */
    private int lastQueueSize;
    /**
     * Change times passed to isDue, in call order; scheduledStartTimes holds the wall-clock time
     * of each call at the same index, and schedule removes both entries together.
     */
    private List scheduledTimes;
    private List scheduledStartTimes;
    /**
     * Run after queueDelay for a Delayed update, through the app or the scheduler.
     */
    private Runnable refreshTask;

    /**
     * Only builds the empty collections and stores the collaborators; nothing is bound or
     * evaluated until start is called.
     */
    public WatchFaceRenderer(TileCombiner host, ImageLoader scheduler, FrameTimer frameTimer) {
        activeDescriptions = new ArrayList();
        pendingUpdates = new ArrayList();
        frameRateSmoother = new MovingAverage(40);
        scheduledTimes = new ArrayList();
        scheduledStartTimes = new ArrayList();
        refreshTask = new ActionRunner(this);
        partsByDataSource = new WatchField[dataSources.length];
        this.host = host;
        this.scheduler = scheduler;
        this.frameTimer = frameTimer;
    }

    public final TileCombiner getHost() {
        return host;
    }

    /**
     * Order matters: the Rhino scope must exist before applyFace, which evaluates property
     * scripts, and started must be true before the final onSettingChanged call or that call
     * returns at once.
     */
    public final void start() {
        // Every start begins from interval 60, discarding any adjustment from an earlier run.
        frameTimer.setInterval(60);
        DataHub p = TimeStarterApp.appState;
        // Descriptions are registered once per instance and a later start reuses the map. The app
        // state is walked as a PartDescription tree, and a reflection failure is only logged,
        // leaving the map partly filled.
        if (descriptionsByPart.size() == 0) {
            try {
                registerDescription((PartDescription) p);
            } catch (Exception e) {
                log.error("fillPartToDescription problem", e);
            }
        }
        // Context.enter binds a Rhino context to the calling thread; optimization level -1 runs
        // scripts interpreted, and initSafeStandardObjects gives the standard JavaScript objects
        // without access to Java classes.
        jsContext = Context.enter();
        jsContext.setOptimizationLevel(-1);
        scope = jsContext.initSafeStandardObjects();
        stopped = false;
        started = true;
        // Binds the face's parts and computes initial property values before the face, time zone
        // and binding listeners below are registered.
        applyFace(TimeStarterApp.appState);
        // Listens for face changes, time zone changes and every binding's mode part, so each of
        // these reaches onSettingChanged.
        p.activityTracker.currentIndicator.addListener(this);
        p.activityTracker.timeZones.selectedTimeZone.addListener(this);
        for (int i = 0; i < descriptors.length; i++) {
            descriptors[i].startBinding.addListener(this);
        }

        // Runs the mode handling once: bindings whose mode part is FaceDisplayMode start or stop
        // listening to their bound part according to the current mode, and an enabled one triggers
        // a full redraw.
        onSettingChanged(SettingKey.FaceDisplayMode);
    }

    /**
     * Undoes start: part listeners go first, while partsByDataSource still names the face's
     * sources, then the face, time zone and binding listeners, then every description left in
     * activeDescriptions, including ones added by toggleDescription.
     */
    public final void stop() {
        DataHub p = TimeStarterApp.appState;
        if (currentFace != null) {
            toggleParts(false, currentFace);
        }
        p.activityTracker.currentIndicator.removeListener(this);
        p.activityTracker.timeZones.selectedTimeZone.removeListener(this);
        for (int i = 0; i < descriptors.length; i++) {
            descriptors[i].startBinding.removeListener(this);
        }

        for (Iterator it = activeDescriptions.iterator(); it.hasNext();) {
            PartDescription description = (PartDescription) it.next();
            description.removeListener(this);
        }

        activeDescriptions = new ArrayList();
        started = false;
        stopped = true;
        // Context.exit must run on the thread that entered in start; an exception from it is
        // ignored so the queue below is still reset.
        scope = null;
        jsContext = null;
        try {
            Context.exit();
        } catch (Exception ignored) {
        }
        // Batches not yet applied are dropped; isDue returns false for their times since started
        // is already false.
        pendingUpdates = new ArrayList();
    }

    /**
     * stop runs first, so listeners and the script context are gone before the host is released.
     */
    public final void dispose() {
        stop();
        host.release();
    }

    /**
     * Only toggles the flag read by requestDraw; listeners stay registered and started is
     * unchanged, so events still arrive but produce no new batches.
     */
    public final void setPaused(boolean paused) {
        stopped = paused;
    }

    @Override
    public final void onSettingChanged(SettingKey settingKey) {
        // Events before start, after a failed face or before the scope exists are ignored.
        if (!started || currentFace == null || scope == null) {
            return;
        }

        boolean handled = false;
        // Only the first matching enabled binding triggers the full redraw; requestDraw(null)
        // collects every property of the face.
        for (int i = 0; i < descriptors.length; i++) {
            if (descriptors[i].startHandler != settingKey || !descriptors[i].enabled) {
                continue;
            }
            requestDraw(null);
            handled = true;
            break;
        }

        // Every binding with this mode part is handled, not just the first. An active binding,
        // whose own data source the face uses, is left alone; for the others the bound part is
        // listened to only while the mode part holds the binding's value, compared with ==.
        for (int j = 0; j < descriptors.length; j++) {
            if (descriptors[j].startHandler != settingKey) {
                continue;
            }
            if (!descriptors[j].active) {
                toggleDescription(descriptors[j].startBinding.getValue() == descriptors[j].value,
                        descriptors[j].endBinding);
            }
            handled = true;
        }

        // Reached only when the key is no binding's mode part; the first binding whose bound part
        // has this key decides the redraw.
        if (!handled) {
            for (int k = 0; k < descriptors.length; k++) {
                if (descriptors[k].endBinding.getKey() != settingKey) {
                    continue;
                }
                // Example: with StepCounterState holding PartVisibility.On, the StepCounter
                // binding's endHandler StepsSinceReset maps through sourceToPart to
                // WatchField.Steps, so properties fed by Steps are redrawn; the key's own source
                // is redrawn too only when that succeeded and the binding is active.
                if (descriptors[k].startBinding.getValue() == descriptors[k].value &&
                        descriptors[k].endHandler != null) {
                    WatchField watchField;
                    if ((watchField = (WatchField) sourceToPart.get(descriptors[k].endHandler)) == null) {
                        log.error("DataSource for " + descriptors[k].endHandler + " is not found");
                    } else if (requestDraw(watchField) && descriptors[k].active) {
                        canUpdatePart(settingKey);
                    }
                } else {
                    // When the mode does not hold, or the binding has no endHandler, the key is
                    // redrawn as an ordinary data source.
                    canUpdatePart(settingKey);
                }
                handled = true;
                break;
            }
        }

        if (handled) {
            return;
        }
        // The ordinal table maps each SettingKey to a case number; keys absent from the table map
        // to 0 and land in default.
        switch (getPartOrdinals()[settingKey.ordinal()]) {
            default:
                // A key whose data source the face does not use, or whose redraw failed, ends
                // handling here.
                if (!canUpdatePart(settingKey)) {
                    return;
                }
                break;

            // TimeHours24, TimeMinutes and TimeSeconds: thanks to the short-circuit, canUpdatePart
            // is called only when the display mode is not Timer, so in Timer mode nothing is
            // redrawn here.
            case 15: // '\017'
            case 17: // '\021'
            case 18: // '\022'
                if ((TimeSource) TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue() != TimeSource.Timer &&
                        !canUpdatePart(settingKey)) {
                    return;
                }
                break;
            case 25: // SelectedTimeZone: the time fields show another zone
                requestDraw(null);
                break;
            // CurrentIndicator: the old face's part listeners are removed while partsByDataSource
            // still holds its sources, applyFace then rebuilds the array and each binding's active
            // flag, and inactive bindings are re-decided against the new flags.
            case 40: // '('
                DataHub p = TimeStarterApp.appState;
                toggleParts(false, currentFace);
                applyFace(TimeStarterApp.appState);
                for (int j = 0; j < descriptors.length; j++) {
                    if (!descriptors[j].active) {
                        toggleDescription(descriptors[j].startBinding.getValue() == descriptors[j].value,
                                descriptors[j].endBinding);
                    }
                }

                break;
        }
    }

    /**
     * Evaluates the properties that depend on watchField, or all of them when it is null, queues
     * the results as a TimedList and flushes now or later. Returns false only when an exception
     * occurs, which also clears currentFace; canUpdatePart and onSettingChanged pass this result
     * on.
     */
    private boolean requestDraw(WatchField watchField) {
        try {
            WatchField ds = watchField;
            // Paused or not started counts as success, so callers go on as if the redraw happened.
            if (!started || stopped) {
                return true;
            }
            long timeStart = System.nanoTime();
            List changes = new ArrayList();
            // Paths start with "indicator", giving each writer a path such as
            // indicator.list[0].field that the merge below compares.
            collectProperties(currentFace.context,
                    ds,
                    changes,
                    "indicator",
                    null);
            long timeEnd = System.nanoTime();
            // No enabled property depends on this source, or every script returned null: nothing
            // to queue.
            if (changes.size() == 0) {
                return true;
            }
            List waitingUpdates = pendingUpdates;
            boolean combined = false;
            long currentMillis = 0L;
            long changeTime = System.currentTimeMillis();
            TimedList latest;
            int queueDelay;
            // Queue bookkeeping and the merge share the lock on this instance with flushQueue,
            // isDue and schedule.
            synchronized (this) {
                tickCount++;
                // Every eleventh call adjusts the interval, and only for faces with fractional
                // seconds. Example: interval 60, queue grew since the last adjustment, never
                // shrank and was last 4 long, so 1.3 × 60 = 78; if redrawTime is then 70, the
                // floor 70 + 15 = 85 wins, and 85 is set since it exceeds 30.
                if (tickCount % 11 == 0) {
                    if (hasFractionSeconds) {
                        int fps = frameTimer.getInterval();
                        if (shrinkingTicks == 0 && growingTicks > 0 && lastQueueSize > 3) {
                            fps = (int) (1.3F * fps);
                        }
                        // The interval is divided by 1.1 (60 becomes 54) when the queue is empty
                        // or shrank and it either never grew or was shorter than two at the last
                        // call; this and the 1.3 raise never apply in the same pass.
                        if (waitingUpdates.size() == 0 || shrinkingTicks > 0) {
                            if (growingTicks == 0 || lastQueueSize < 2) {
                                fps = (int) (fps / 1.1F);
                            }
                        }
                        // The floor applies only once the smoother is full; until then schedule
                        // publishes raw delays as redrawTime.
                        if (frameRateSmoother.filled &&
                                ((Integer) TimeStarterApp.appState.activityTracker.redrawTime.getValue()).intValue() + 15
                                        > fps) {
                            fps = ((Integer) TimeStarterApp.appState.activityTracker.redrawTime.getValue()).intValue() + 15;
                        }
                        if (fps > 30) {
                            frameTimer.setInterval(fps);
                        } else {
                            frameTimer.setInterval(30);
                        }
                    }
                    growingTicks = 0;
                    shrinkingTicks = 0;
                }
                // Growth and shrinkage are counted before lastQueueSize is overwritten; both
                // counters reset every eleventh call.
                if (waitingUpdates.size() > lastQueueSize) {
                    growingTicks++;
                }
                if (waitingUpdates.size() < lastQueueSize) {
                    shrinkingTicks++;
                }
                lastQueueSize = waitingUpdates.size();
                // Fraction-second updates are stamped with the current time; every other update is
                // stamped 50 ms ahead, which makes it Delayed below and leaves its batch open for
                // later changes to merge into until it is flushed.
                if (hasFractionSeconds && ds == WatchField.TimeSecondsWithFraction) {
                    currentMillis = changeTime;
                } else {
                    currentMillis = changeTime + 50L;
                }
                latest = null;
                if (waitingUpdates.size() > 0) {
                    latest = (TimedList) waitingUpdates.get(waitingUpdates.size() - 1);
                }
                // Merges into the newest batch when it is not dirty or has time 0. Older writers
                // with a path equal to a new one are removed, so the newer value wins, and the new
                // writers are appended. Fraction-second updates never merge, so each gets its own
                // batch.
                if (ds != WatchField.TimeSecondsWithFraction && latest != null &&
                        (latest.time == 0L || !latest.dirty)) {
                    List changes2 = latest.items;
                    for (int i = 0; i < changes2.size(); i++) {
                        PropertyWriter writer = (PropertyWriter) changes2.get(i);
                        for (int j = 0; j < changes.size(); j++) {
                            if (!writer.path.equals(((PropertyWriter) changes.get(j)).path)) {
                                continue;
                            }
                            changes2.set(i, null);
                            break;
                        }

                    }

                    Equality.removeNulls(changes2);
                    changes2.addAll(changes);
                    combined = true;
                    // The merged batch takes the new stamp, so each further merge moves its time
                    // later.
                    if (currentMillis != 0L) {
                        TimingLog.addCombined(latest.time, currentMillis);
                        latest.time = currentMillis;
                    }
                }
                if (!combined) {
                    waitingUpdates.add(new TimedList(currentMillis, changes));
                }
            }
            // queueDelay is 1 for an update stamped now and 51 for one stamped 50 ms ahead.
            queueDelay = (int) ((currentMillis - changeTime) + 1L);
            UpdateMode mode;
            // Example: a TimeMinutes change that finds no open batch is stamped now + 50, so
            // queueDelay is 51 and the mode is Delayed; a fraction-second change is stamped now,
            // queueDelay is 1 and it goes straight to flushQueue.
            if (combined) {
                mode = UpdateMode.CombinedWithPrevious;
            } else if (currentMillis != changeTime && queueDelay > 0) {
                mode = UpdateMode.Delayed;
            } else {
                mode = UpdateMode.AddToQueue;
            }
            TimingLog.addDataSource(currentMillis,
                    ds,
                    frameTimer.getInterval(),
                    waitingUpdates.size(),
                    mode,
                    queueDelay);
            if (mode == UpdateMode.AddToQueue) {
                flushQueue();
            } else if (mode == UpdateMode.Delayed) {
                // Delayed updates run refreshTask after queueDelay through the app when
                // Logger.isAvailable is true, otherwise through the scheduler; a combined update
                // schedules nothing.
                if (Logger.isAvailable) {
                    TimeStarterApp.instance.runDelayed(queueDelay, refreshTask);
                } else {
                    scheduler.scheduleTask(queueDelay, refreshTask);
                }
            }
        } catch (Exception e) {
            TimingLog.logError("Draw problem", e);
            currentFace = null;
            return false;
        }
        return true;
    }

    /**
     * Redraws the data source behind settingKey. Returns false when the key has no WatchField
     * (logged), when the face does not use that source, or when requestDraw fails; true only after
     * a redraw attempt that did not throw.
     */
    private boolean canUpdatePart(SettingKey settingKey) {
        WatchField watchField;
        if ((watchField = (WatchField) sourceToPart.get(settingKey)) == null) {
            log.error("DataSource for " + settingKey + " is not found");
            return false;
        }
        if (partsByDataSource[watchField.ordinal()] == null) {
            return false;
        }
        if (partsByDataSource[watchField.ordinal()] != null && !requestDraw(watchField)) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors the listener change in activeDescriptions; the contains check keeps the list free of
     * duplicates.
     */
    private void toggleDescription(boolean enable, PartDescription part) {
        if (enable) {
            part.addListener(this);
            if (!activeDescriptions.contains(part)) {
                activeDescriptions.add(part);
            }
        } else {
            part.removeListener(this);
            activeDescriptions.remove(part);
        }
    }

    /**
     * Makes the hub's current face the rendered one: finds which data sources it uses, computes
     * initial property values, resets host and queue, and listens to the used parts. A null face
     * leaves partsByDataSource empty and currentFace unchanged.
     */
    private void applyFace(DataHub hub) {
        // Cleared first so a previous face's sources cannot linger, even when the new face is
        // null.
        Arrays.fill(partsByDataSource, null);
        MappingSerializer face;
        if ((face = (MappingSerializer) hub.activityTracker.currentIndicator.getValue()) == null) {
            return;
        }
        // A face counts as new only when its context differs by identity; reapplying the same
        // context keeps the image cache.
        boolean newFace = currentFace == null || currentFace.context != face.context;
        currentFace = face;
        try {
            // Marks every WatchField referenced by an enabled, named value anywhere in the face.
            collectDataSources(currentFace.context, partsByDataSource, new ArrayList());
            for (int i = 0; i < descriptors.length; i++) {
                // A binding is active when the face itself uses the binding's own property source;
                // onSettingChanged and getPartValue leave active bindings out of the bound-part
                // handling.
                descriptors[i].active = (partsByDataSource[descriptors[i].property.ordinal()] != null);
            }
            hasFractionSeconds = (partsByDataSource[WatchField.TimeSecondsWithFraction.ordinal()] != null);

            List indexedProperties = new ArrayList();
            // Paths start with "in" here, and the writers are applied at once instead of queued,
            // giving every property an initial value from current data.
            collectProperties(currentFace.context, null, indexedProperties, "in", null);
            for (Iterator it = indexedProperties.iterator(); it.hasNext();) {
                PropertyWriter writer = (PropertyWriter) it.next();
                writer.applyValue(log);
            }

        } catch (Exception e) {
            TimingLog.logError("Indicator access problem", e);
            currentFace = null;
            return;
        }
        // The image cache follows the mapping file's folder, or is set to null when the face has
        // no file.
        if (newFace) {
            if (currentFace.mappingFile == null) {
                scheduler.setCacheDir(null);
            } else {
                scheduler.setCacheDir(currentFace.mappingFile.getParentFile());
            }
        }
        if (newFace) {
            scheduler.clear();
        }
        // Host, queue and smoother start afresh for each applied face: batches stamped under the
        // old face are dropped and its redraw timings no longer count.
        host.resetSource(currentFace.context, true);
        pendingUpdates = new ArrayList();
        frameRateSmoother.reset();
        toggleParts(true, currentFace);
    }

    /**
     * For each data source the current face uses, looks up the SettingKey and then the registered
     * description, and adds or removes this renderer as its listener. Sources with no key or no
     * description are logged and skipped; face is only checked for null.
     */
    private void toggleParts(boolean enable, MappingSerializer face) {
        if (face == null) {
            return;
        }
        for (int i = 0; i < partsByDataSource.length; i++) {
            if (partsByDataSource[i] == null) {
                continue;
            }
            SettingKey part;
            if ((part = (SettingKey) partToSource.get(partsByDataSource[i])) == null) {
                log.error("Part for " + partsByDataSource[i] + " is not found");
                continue;
            }
            PartDescription description;
            if ((description = (PartDescription) descriptionsByPart.get(part)) == null) {
                log.error("Description for " + part + " is not found");
                continue;
            }
            if (enable) {
                description.addListener(this);
                if (!activeDescriptions.contains(description)) {
                    activeDescriptions.add(description);
                }
            } else {
                description.removeListener(this);
                activeDescriptions.remove(description);
            }
        }

    }

    /**
     * Walks the public instance fields of a description depth-first and registers every nested
     * PartDescription under its key, children before their parent. Group-keyed descriptions are
     * walked but never registered; when two descriptions share a key, the one registered last
     * wins.
     */
    private void registerDescription(PartDescription part)
            throws IllegalAccessException {
        Field[] allFields = part.getClass().getFields();
        for (Field field : allFields) {
            if (Modifier.isStatic(field.getModifiers()) || !Modifier.isPublic(field.getModifiers())) {
                continue;
            }
            Object subPart;
            if ((subPart = field.get(part)) instanceof PartDescription) {
                registerDescription((PartDescription) subPart);
            }
        }

        if (part.getKey() != SettingKey.Group) {
            descriptionsByPart.put(part.getKey(), part);
        }
    }

    /**
     * Same reflective walk as collectProperties, but it only marks used data sources in fields (by
     * ordinal) and keeps a visited list, so an object reached twice is walked once.
     */
    private void collectDataSources(Object root, WatchField[] fields, List visits)
            throws IllegalAccessException {
        if (root == null) {
            return;
        }
        // indexOf compares with equals, so two distinct but equal objects count as the same node.
        if (visits.indexOf(root) >= 0) {
            return;
        }
        visits.add(root);
        Field[] allFields = root.getClass().getFields();
        for (Object allField : allFields) {
            Field field = (Field) allField;
            if (Modifier.isStatic(field.getModifiers()) || !Modifier.isPublic(field.getModifiers())) {
                continue;
            }
            // Values are leaves: the walk never descends into one, and a disabled value or one
            // with a blank name marks nothing.
            if (AbstractValue.class.isAssignableFrom(field.getType())) {
                AbstractValue val;
                if ((val = (AbstractValue) field.get(root)) != null && val.enabled && val.name != null &&
                        !val.name.trim().equals("")) {
                    for (int i = 0; i < val.items.size(); i++) {
                        WatchField ds = val.items.get(i);
                        fields[ds.ordinal()] = ds;
                    }

                }
                continue;
            }
            // Each list item is walked as its own root.
            if (List.class.isAssignableFrom(field.getType())) {
                List list = (List) field.get(root);
                for (int j = 0; j < list.size(); j++) {
                    collectDataSources(list.get(j), fields, visits);
                }
                continue;
            }
            Object child;
            if ((child = field.get(root)) != null) {
                collectDataSources(child, fields, visits);
            }
        }

    }

    /**
     * Turns every batch that is neither dirty nor stamped 0 into a list of PendingTile, one per
     * distinct target, marks it dirty so it is sent only once, and submits the lists after leaving
     * the lock.
     */
    final void flushQueue() {
        if (!started) {
            return;
        }
        try {
            List allChanges = new ArrayList();
            List allChangeTimes = new ArrayList();
            synchronized (this) {
                List waitingUpdates2 = pendingUpdates;
                int i = 0;
                do {
                    if (i >= waitingUpdates2.size()) {
                        break;
                    }
                    TimedList timedList;
                    if (!(timedList = (TimedList) waitingUpdates2.get(i)).dirty && timedList.time != 0L) {
                        List tiles = new ArrayList();
                        for (int j = 0; j < timedList.items.size(); j++) {
                            PropertyWriter change;
                            change = (PropertyWriter) timedList.items.get(j);
                            for (int k = 0; k < tiles.size(); k++) {
                                PendingTile tile;
                                // Writers sharing a target collapse into one tile whose changed
                                // flag starts as the first writer's matchesIndexedPath and is
                                // cleared by any later writer on that target that does not match.
                                // Example: writer A matching and writer B not matching on one
                                // target give one tile with changed false.
                                if ((tile = (PendingTile) tiles.get(k)).tile == change.target) {
                                    if (tile.changed && !change.matchesIndexedPath()) {
                                        tile.changed = false;
                                    }
                                    change = null;
                                    break;
                                }
                            }

                            if (change != null) {
                                tiles.add(new PendingTile(change.target, change.matchesIndexedPath()));
                            }
                        }

                        timedList.dirty = true;
                        allChanges.add(tiles);
                        allChangeTimes.add(Long.valueOf(timedList.time));
                    }
                    i++;
                } while (true);
            }
            // Submission runs outside the synchronized block, so the monitor is not held during
            // host.submit; each list goes with its batch's time, the time isDue looks up in
            // pendingUpdates.
            for (int i = 0; i < allChanges.size(); i++) {
                List tiles = (List) allChanges.get(i);
                host.submit(tiles, ((Long) allChangeTimes.get(i)).longValue(), this);

                // Counts tiles whose changed flag survived, for the timing log only.
                int numberOfChanges = 0;
                for (int j = 0; j < tiles.size(); j++) {
                    if (((PendingTile) tiles.get(j)).changed) {
                        numberOfChanges++;
                    }
                }

                TimingLog.startUpdate(((Long) allChangeTimes.get(i)).longValue(),
                        tiles.size(),
                        numberOfChanges);
            }

            // Logged when a call finds no open batch, as when an earlier flush already sent every
            // batch; flushQueue sends Delayed batches too without waiting for their time.
            if (allChanges.size() == 0) {
                TimingLog.logError("missedUpdateStart", null);
            }
        } catch (Exception e) {
            TimingLog.logError("Add to queue problem", e);
        }
    }

    @Override
    public final synchronized boolean isDue(long changeTime) {
        if (!started) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        scheduledTimes.add(Long.valueOf(changeTime));
        scheduledStartTimes.add(Long.valueOf(currentTime));
        long timeStart = System.nanoTime();
        List list = pendingUpdates;
        for (int i = 0; i < list.size(); i++) {
            if (changeTime != ((TimedList) list.get(i)).time) {
                continue;
            }
            TimedList timedList = (TimedList) list.remove(i);
            int updatesMade = 0;
            for (int j = 0; j < timedList.items.size(); j++) {
                boolean changed = false;
                try {
                    // A writer that throws is logged and counted as unchanged; the remaining
                    // writers still run.
                    changed = ((PropertyWriter) timedList.items.get(j)).applyValue(log);
                } catch (Exception e) {
                    TimingLog.logError("UpdateProperty problem", e);
                }
                if (changed) {
                    updatesMade++;
                }
            }

            if (updatesMade == 0) {
                TimingLog.setFieldResult(changeTime, UpdateFailure.NoFieldChanges);
                return false;
            }
            // Logs the time spent applying, in microseconds since timeStart.
            TimingLog.startRedraw(changeTime, (int) (System.nanoTime() - timeStart) / 1000);
            return true;
        }

        TimingLog.setFieldResult(changeTime, UpdateFailure.NoChangeTimeFound);
        log.error("No updates for changeTime=" + changeTime + ", waitingUpdates.size()=" + pendingUpdates.size());
        return false;
    }

    @Override
    public final synchronized void schedule(long changeTime) {
        if (!started) {
            return;
        }
        for (int i = 0; i < scheduledTimes.size(); i++) {
            if (((Long) scheduledTimes.get(i)).longValue() != changeTime) {
                continue;
            }
            scheduledTimes.remove(i);
            long startTime = ((Long) scheduledStartTimes.remove(i)).longValue();
            int delay = (int) (System.currentTimeMillis() - startTime);
            int fps = (int) frameRateSmoother.filter(0.0F, delay);
            if (frameRateSmoother.filled) {
                TimeStarterApp.appState.activityTracker.redrawTime.setValue(Integer.valueOf(fps));
            } else {
                TimeStarterApp.appState.activityTracker.redrawTime.setValue(Integer.valueOf(delay));
            }
            TimingLog.startRedrawFinish(changeTime, delay);
            return;
        }

        TimingLog.markWrongRedraw(changeTime);
    }

    /**
     * Walks the face from root and, for each enabled, named value that depends on watchField
     * (every such value when it is null), runs its script and records a PropertyWriter with the
     * result. parent builds the dotted path; processor is the nearest enclosing list item that is
     * a DataSourceHolder, passed down unchanged through plain objects.
     */
    private void collectProperties(Object root, WatchField watchField, List result, String parent,
                                   DataSourceHolder processor) throws IllegalAccessException {
        if (root == null) {
            return;
        }
        Field[] allFields = root.getClass().getFields();
        String className = root.getClass().getSimpleName();
        for (Field field : allFields) {
            if (Modifier.isStatic(field.getModifiers()) || !Modifier.isPublic(field.getModifiers())) {
                continue;
            }
            if (AbstractValue.class.isAssignableFrom(field.getType())) {
                AbstractValue val;
                // Skipped: null, disabled, unnamed or blank-named values, and values not listing
                // watchField when one is given.
                if ((val = (AbstractValue) field.get(root)) == null || !val.enabled || val.name == null ||
                        val.name.trim().equals("") ||
                        watchField != null && !val.items.contains(watchField)) {
                    continue;
                }
                AbstractValue destinationValue = val;
                Object sourceValue = null;
                // The value's current content, read per subclass, becomes propertyValue for the
                // script; an EnumValue passes its ordinal, and an unset EnumValue or another
                // subclass passes null.
                if (destinationValue instanceof StringValue) {
                    sourceValue = ((StringValue) destinationValue).text;
                } else if (destinationValue instanceof IntValue) {
                    sourceValue = ((IntValue) destinationValue).value;
                } else if (destinationValue instanceof FloatValue) {
                    sourceValue = ((FloatValue) destinationValue).number;
                } else if (destinationValue instanceof LongValue) {
                    sourceValue = ((LongValue) destinationValue).value;
                } else if ((destinationValue instanceof EnumValue) && ((EnumValue) destinationValue).value != null) {
                    sourceValue = ((EnumValue) destinationValue).value.ordinal();
                }

                Object newValue;
                // The value's name is the script text, and the label built from the simple class
                // name, a dot and the field name appears in script error messages. A null result,
                // from missing data, a failed script or a script yielding null, adds no writer.
                if ((newValue = evaluateProperty(val.name,
                        (new StringBuilder(String.valueOf(className)))
                                .append('.')
                                .append(field.getName())
                                .toString(),
                        sourceValue,
                        val.items)) != null) {
                    result.add(new PropertyWriter(processor,
                            (new StringBuilder(String.valueOf(parent)))
                                    .append(".")
                                    .append(field.getName())
                                    .toString(),
                            val,
                            sourceValue,
                            newValue,
                            field));
                }
                continue;
            }
            // List items extend the path with an index, as parent.field[2], and a DataSourceHolder
            // item becomes the processor for everything beneath it.
            if (List.class.isAssignableFrom(field.getType())) {
                List list = (List) field.get(root);
                for (int j = 0; j < list.size(); j++) {
                    Object item = list.get(j);
                    collectProperties(list.get(j),
                            watchField,
                            result,
                            (new StringBuilder(String.valueOf(parent)))
                                    .append(".")
                                    .append(field.getName())
                                    .append('[')
                                    .append(j)
                                    .append(']')
                                    .toString(),
                            (item instanceof DataSourceHolder) ? (DataSourceHolder) item : processor);
                }

                continue;
            }
            // Any other public field is walked as a nested object; a null one is dropped by the
            // null check at the top.
            collectProperties(field.get(root),
                    watchField,
                    result,
                    (new StringBuilder(String.valueOf(parent))).append(".").append(field.getName()).toString(),
                    processor);
        }

    }

    /**
     * Runs one property script with its data sources bound as global variables. Returns null when
     * any dependency has no part mapping or no current value, or when the script throws; otherwise
     * the script's result. Variables are put before the script and deleted after it.
     */
    private Object evaluateProperty(String scriptText, String description, Object sourceValue,
                                    List dependencies) {
        boolean dataMiss = false;
        // Example: dependencies [BatteryLevel] with a battery level of 80 put batteryLevel = 80
        // into the scope; if BatteryLevel had no part or a null value, the loop stops and no
        // script runs.
        for (Iterator it = dependencies.iterator(); it.hasNext(); ) {
            WatchField source = (WatchField) it.next();
            SettingKey part;
            if ((part = (SettingKey) partToSource.get(source)) == null) {
                dataMiss = true;
                log.info("dataMiss, ds=" + source);
                break;
            }
            Object value;
            if ((value = getPartValue(part)) == null) {
                dataMiss = true;
                log.info("dataMiss, sp=" + part);
                break;
            }
            // Names come from sourceNames, so a script reads WatchField.TimeHours24 as
            // timeHours24.
            scope.put(sourceNames[source.ordinal()], scope, value);
        }

        Object result = null;
        if (!dataMiss) {
            scope.put("propertyValue", scope, sourceValue);
            // Binds any dependency the scope lacks by reading its value again; with no data miss
            // every variable was put above, so this normally finds none.
            for (Iterator it = dependencies.iterator(); it.hasNext(); ) {
                WatchField source = (WatchField) it.next();
                SettingKey part;
                if ((part = (SettingKey) partToSource.get(source)) == null ||
                        scope.get(sourceNames[source.ordinal()], scope) != Scriptable.NOT_FOUND) {
                    continue;
                }
                Object value = getPartValue(part);
                log.info("null: " + source + "=" + scope.get(sourceNames[source.ordinal()], scope) + ", " + value);
                if (value != null) {
                    scope.put(sourceNames[source.ordinal()], scope, value);
                }
            }

            try {
                result = jsContext.evaluateString(scope,
                        scriptText,
                        (new StringBuilder("Property ")).append(description).toString(),
                        1,
                        null);
            } catch (Exception e) {
                log.error("Script evaluation problem", e);
            }
            // Removed right after each script so one property's value is never seen by the next
            // script.
            scope.delete("propertyValue");
        }
        // Deletes the bound variables, stopping at the first unmapped or null dependency just as
        // the binding loop did, so the variables put above are the ones removed.
        for (Iterator it = dependencies.iterator(); it.hasNext(); ) {
            WatchField source = (WatchField) it.next();
            SettingKey part;
            if ((part = (SettingKey) partToSource.get(source)) == null) {
                log.info("dataMiss3, ds=" + source);
                break;
            }
            Object value;
            if ((value = getPartValue(part)) == null) {
                break;
            }
            scope.delete(sourceNames[source.ordinal()]);
        }

        return result;
    }

    /**
     * Finds the current value for one part key, in priority order: an inactive, non-visible
     * binding whose mode holds and whose endHandler is this key; weather from the first forecast
     * entry; clock-offset data; then time fields shaped by the display mode. Anything else comes
     * from the registered description.
     */
    private Object getPartValue(SettingKey key) {
        for (int i = 0; i < descriptors.length; i++) {
            if (descriptors[i].endHandler == key && !descriptors[i].visible &&
                    descriptors[i].startBinding.getValue() == descriptors[i].value && !descriptors[i].active) {
                return descriptors[i].endBinding.getValue();
            }
        }

        // Only the first forecast entry is read; with no forecast, header, entry or condition
        // every weather key returns null, which evaluateProperty treats as a data miss. Weather
        // returns the condition's ordinal.
        if (key == SettingKey.Weather || key == SettingKey.WeatherTemperature ||
                key == SettingKey.WeatherWindDirection) {
            WeatherForecast forecast;
            if ((forecast = (WeatherForecast) TimeStarterApp.appState.sensorGroup.weather.forecast.getValue()) == null ||
                    forecast.header == null || forecast.header.entries.size() == 0 ||
                    forecast.header.entries.get(0).condition == null) {
                return null;
            }
            ForecastEntry entry = forecast.header.entries.get(0);
            if (key == SettingKey.Weather) {
                return entry.condition.ordinal();
            }
            if (key == SettingKey.WeatherTemperature) {
                return entry.temperature;
            }
            return entry.windDirection;
        }
        // TimeClockOffsetAge is the age of the last sync in hours: a syncTime 5400000 ms ago gives
        // 5400000 / 1000 / 3600 = 1.5.
        if (key == SettingKey.TimeLocalClockOffsetMillis || key == SettingKey.TimeClockOffsetAge) {
            SyncRecord syncRecord = (SyncRecord) TimeStarterApp.appState.systemData.timeData.timeDifferenceData.getValue();
            if (key == SettingKey.TimeLocalClockOffsetMillis) {
                return syncRecord.clockOffset;
            } else {
                return (System.currentTimeMillis() - syncRecord.syncTime) / 1000.0 / 3600.0;
            }
        }
        // An unset mode or mode Time returns the description's own value for every remaining key.
        TimeSource mode;
        if ((mode = (TimeSource) TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue()) == null ||
                mode == TimeSource.Time) {
            return getDefaultValue(key);
        }
        TimeZoneEntry timeZoneEntry = (TimeZoneEntry) TimeStarterApp.appState.activityTracker.timeZones.selectedTimeZone.getValue();
        // Case numbers come from getPartOrdinals: 11 to 14 are year, month, day of month and day
        // of week; 15, 17, 18 and 19 are hours, minutes, seconds and fractional seconds; other
        // keys take the default value.
        int partCase = getPartOrdinals()[key.ordinal()];
        switch (partCase) {
            case 11: // '\013'
            case 12: // '\f'
            case 13: // '\r'
            case 14: // '\016'
                // Only TimeZone mode with a selected zone recomputes dates: the clock moves back
                // by the device shift and forward by the zone's timeShift, in minutes (Calendar
                // field 12 is MINUTE); fields 1, 2, 5 and 7 are YEAR, MONTH (0-based),
                // DAY_OF_MONTH and DAY_OF_WEEK.
                if (mode == TimeSource.TimeZone && timeZoneEntry != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(12, -getTimeOffset().intValue());
                    calendar.add(12, timeZoneEntry.timeShift);
                    switch (partCase) {
                        case 11: // '\013'
                            return calendar.get(1);

                        case 12: // '\f'
                            return calendar.get(2);

                        case 13: // '\r'
                            return calendar.get(5);

                        case 14: // '\016'
                            return calendar.get(7);

                        default:
                            return getDefaultValue(key);
                    }
                }
                return getDefaultValue(key);

            case 15: // '\017'
            case 17: // '\021'
            case 18: // '\022'
            case 19: // '\023'
                break;

            default:
                return getDefaultValue(key);
        }
        // Mode case numbers come from getFaceModeOrdinals: 2 Timer, 3 TimeZone, 4 Sunrise, 5
        // Sunset.
        int modeCase = getFaceModeOrdinals()[mode.ordinal()];
        // Hours and minutes fall through to the later lookups when the mode gives them no value
        if (partCase == 15) {
            // Sunrise and sunset are split as minutes of the day: 390 gives hour 6 here and minute
            // 30 in the block below.
            switch (modeCase) {
                case 2:
                    return TimeStarterApp.appState.activityTracker.stepSensor.hours.getValue();

                case 3:
                    Integer hours = (Integer) TimeStarterApp.appState.systemData.timeData.hours24Data.getValue();
                    if (hours == null) {
                        // A missing hour reads as 0 rather than as a data miss.
                        return 0;
                    }
                    if (timeZoneEntry == null) {
                        return hours;
                    }
                    // shift the whole time of day, so that minutes carry into the hours
                    Integer dayMinutes = (Integer) TimeStarterApp.appState.systemData.timeData.minutesData.getValue();
                    // Example: 23:30 local, device shift 180, zone shift -300: 23 × 60 + 30 - 180
                    // - 300 = 930, floorMod by 1440 keeps 930, so hour 15; floorMod also keeps
                    // negative totals within 0 to 1439.
                    hours = Integer.valueOf(Math.floorMod(hours.intValue() * 60 + (dayMinutes == null ? 0 : dayMinutes.intValue())
                            - getTimeOffset().intValue() + timeZoneEntry.timeShift, 24 * 60) / 60);
                    return hours;

                case 4:
                    return ((Integer) TimeStarterApp.appState.sensorGroup.sun.sunrise.getValue()).intValue() / 60;

                case 5:
                    return ((Integer) TimeStarterApp.appState.sensorGroup.sun.sunset.getValue()).intValue() / 60;

                default:
                    break;
            }
        }
        if (partCase == 15 || partCase == 17) {
            switch (modeCase) {
                case 2:
                    return TimeStarterApp.appState.activityTracker.stepSensor.minutes.getValue();

                case 3:
                    Integer minutes = (Integer) TimeStarterApp.appState.systemData.timeData.minutesData.getValue();
                    if (minutes == null) {
                        return 0;
                    }
                    if (timeZoneEntry == null) {
                        return minutes;
                    }
                    // Example from above: 30 - 180 - 300 = -450 and floorMod(-450, 60) = 30; the
                    // carry into hours is handled by the hours case itself.
                    minutes = Integer.valueOf(Math.floorMod(minutes.intValue() - getTimeOffset().intValue()
                            + timeZoneEntry.timeShift, 60));
                    return minutes;

                case 4:
                    return ((Integer) TimeStarterApp.appState.sensorGroup.sun.sunrise.getValue()).intValue() % 60;

                case 5:
                    return ((Integer) TimeStarterApp.appState.sensorGroup.sun.sunset.getValue()).intValue() % 60;

                default:
                    break;
            }
        }
        // Seconds, and hours or minutes not answered above: Timer uses the step sensor's seconds,
        // TimeZone the default value, Sunrise and Sunset 0. Fractional seconds skip this block.
        if (partCase != 19) {
            switch (modeCase) {
                case 2:
                    return TimeStarterApp.appState.activityTracker.stepSensor.seconds.getValue();

                case 3:
                    return getDefaultValue(key);

                case 4:
                    return 0;

                case 5:
                    return 0;

                default:
                    break;
            }
        }
        // Fractional seconds in Timer mode are the elapsed milliseconds as seconds, so 12345 gives
        // 12.345; other modes return the default value.
        if (mode == TimeSource.Timer) {
            return ((Integer) TimeStarterApp.appState.activityTracker.stepSensor.elapsedMillis.getValue()).intValue() / 1000.0F;
        } else {
            return getDefaultValue(key);
        }
    }

    /**
     * Device time zone shift, subtracted as minutes in getPartValue; a missing value counts as 0.
     */
    private static Integer getTimeOffset() {
        Integer offset;
        if ((offset = (Integer) TimeStarterApp.appState.systemData.timeData.timeZoneShiftData.getValue()) == null) {
            offset = Integer.valueOf(0);
        }
        return offset;
    }

    /**
     * Null when no description is registered for the key, which evaluateProperty treats as a data
     * miss.
     */
    private Object getDefaultValue(SettingKey key) {
        PartDescription description;
        if ((description = (PartDescription) descriptionsByPart.get(key)) == null) {
            return null;
        } else {
            return description.getValue();
        }
    }

    /**
     * Lazily builds the table from SettingKey ordinal to the case numbers used by onSettingChanged
     * and getPartValue; unlisted keys stay 0 and fall to default. Each entry is guarded against
     * NoSuchFieldError, so a constant absent from the runtime enum leaves its slot 0 instead of
     * failing the build.
     */
    private static int[] getPartOrdinals() {
        int[] cached = partOrdinals;
        // The cache is a plain static field without locking; concurrent first calls may each build
        // a table, and the tables are identical.
        if (cached != null) {
            return cached;
        }
        int[] table = new int[SettingKey.values().length];
        try {
            table[SettingKey.AirplaneMode.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BatteryLevel.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BatteryLevelApproximation.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BatteryReplaceChargeWithEstimation.ordinal()] = 33;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BatteryTemperature.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BatteryVoltage.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BhrsBattery.ordinal()] = 67;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BhrsContactStatus.ordinal()] = 73;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BhrsEnergyExpended.ordinal()] = 71;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BhrsEnergyExpendedStatus.ordinal()] = 74;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BhrsName.ordinal()] = 66;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BhrsRRIntervalNumber.ordinal()] = 76;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BhrsRRIntervalStatus.ordinal()] = 75;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BhrsRate.ordinal()] = 70;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BhrsSignalLevel.ordinal()] = 68;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BhrsState.ordinal()] = 69;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BhrsValueFormat.ordinal()] = 72;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BluetoothState.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BytesReceived.ordinal()] = 49;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BytesReceivedSinceReset.ordinal()] = 51;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BytesSent.ordinal()] = 50;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.BytesSentSinceReset.ordinal()] = 52;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.CaloriesSinceReset.ordinal()] = 88;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.CaloriesTotal.ordinal()] = 87;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.CurrentIndicator.ordinal()] = 40;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.CurrentTimeZoneShift.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.DebugInfo.ordinal()] = 96;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.DefaultApplicationMemory.ordinal()] = 89;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.DistanceGpsState.ordinal()] = 83;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.DistanceInsteadOfStepsState.ordinal()] = 86;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.DistanceSinceReset.ordinal()] = 85;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.DistanceTotal.ordinal()] = 84;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.FaceDisplayMode.ordinal()] = 42;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.GPS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.Group.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.GsmRoamingState.ordinal()] = 38;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.GsmServiceState.ordinal()] = 37;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.GsmSignalStrength.ordinal()] = 36;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.IsScreenRound.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.IsWear.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.LocationLatitude.ordinal()] = 34;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.LocationLongitude.ordinal()] = 35;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.MaxApplicationMemory.ordinal()] = 90;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.MemoryUsage.ordinal()] = 91;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.MobileData.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.MoonStateAsPercent.ordinal()] = 48;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.MoonStateIcon.ordinal()] = 47;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.MoonStateName.ordinal()] = 46;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.NotificationNumber.ordinal()] = 39;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.Power.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.ProcessorCoreNumber.ordinal()] = 92;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.ProcessorLoadMonitoringState.ordinal()] = 95;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.ProcessorLoadOneSecond.ordinal()] = 93;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.ProcessorLoadTenSecond.ordinal()] = 94;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.RedrawTime.ordinal()] = 41;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.Screen.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.SelectedTimeZone.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.StepCounter.ordinal()] = 81;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.StepCounterSinceReset.ordinal()] = 82;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.StepCounterState.ordinal()] = 80;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.StepsSinceReset.ordinal()] = 79;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.StepsState.ordinal()] = 77;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.StepsTotal.ordinal()] = 78;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.SunriseTime.ordinal()] = 45;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.SunsetTime.ordinal()] = 44;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeClockOffsetAge.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeDayOfMonth.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeDayOfWeek.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeDifferenceData.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeHours12.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeHours24.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeLocalClockOffsetMillis.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeMinutes.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeMonth.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeSeconds.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeSecondsWithFraction.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeYear.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeZoneName1.ordinal()] = 56;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeZoneName2.ordinal()] = 57;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeZoneName3.ordinal()] = 58;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeZoneName4.ordinal()] = 59;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeZoneName5.ordinal()] = 60;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeZoneShift1.ordinal()] = 61;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeZoneShift2.ordinal()] = 62;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeZoneShift3.ordinal()] = 63;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeZoneShift4.ordinal()] = 64;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeZoneShift5.ordinal()] = 65;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimeZones.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimerHours.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimerMinutes.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimerMode.ordinal()] = 53;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimerNotification.ordinal()] = 54;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimerSeconds.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.TimerTimeInMillis.ordinal()] = 43;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.WatchGestureData.ordinal()] = 55;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.Weather.ordinal()] = 97;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.WeatherTemperature.ordinal()] = 98;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.WeatherTemperatureScale.ordinal()] = 102;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.WeatherUpdateIfScreenOn.ordinal()] = 101;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.WeatherUpdateInterval.ordinal()] = 100;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.WeatherWindDirection.ordinal()] = 99;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            table[SettingKey.WiFiState.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) {
        }
        // Published only after every entry is set.
        partOrdinals = table;
        return table;
    }

    /**
     * Same lazy scheme for TimeSource: Time 1, Timer 2, TimeZone 3, Sunrise 4, Sunset 5; a mode
     * missing from the table reads 0.
     */
    private static int[] getFaceModeOrdinals() {
        int[] cached = faceModeOrdinals;
        if (cached != null) {
            return cached;
        }
        int[] table = new int[TimeSource.values().length];
        try {
            table[TimeSource.Sunrise.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[TimeSource.Sunset.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[TimeSource.Time.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[TimeSource.TimeZone.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[TimeSource.Timer.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        faceModeOrdinals = table;
        return table;
    }

    static {
        // Fixes which part supplies each data source; a WatchField missing here cannot be bound to
        // a script variable, and toggleParts logs it when a face uses it.
        partToSource.put(WatchField.AirplaneState, SettingKey.AirplaneMode);
        partToSource.put(WatchField.BatteryLevel, SettingKey.BatteryLevel);
        partToSource.put(WatchField.BatteryLevelApproximation, SettingKey.BatteryLevelApproximation);
        partToSource.put(WatchField.BatteryTemperature, SettingKey.BatteryTemperature);
        partToSource.put(WatchField.BatteryVoltage, SettingKey.BatteryVoltage);
        partToSource.put(WatchField.BluetoothState, SettingKey.BluetoothState);
        partToSource.put(WatchField.ChargingState, SettingKey.Power);
        partToSource.put(WatchField.GPSState, SettingKey.GPS);
        partToSource.put(WatchField.GsmState, SettingKey.GsmServiceState);
        partToSource.put(WatchField.RoamingState, SettingKey.GsmRoamingState);
        partToSource.put(WatchField.SignalStrengths, SettingKey.GsmSignalStrength);
        partToSource.put(WatchField.LocationLatitude, SettingKey.LocationLatitude);
        partToSource.put(WatchField.LocationLongitude, SettingKey.LocationLongitude);
        partToSource.put(WatchField.MobileDataState, SettingKey.MobileData);
        partToSource.put(WatchField.Notifications, SettingKey.NotificationNumber);
        partToSource.put(WatchField.WifiState, SettingKey.WiFiState);
        partToSource.put(WatchField.TimeDayOfMonth, SettingKey.TimeDayOfMonth);
        partToSource.put(WatchField.TimeDayOfWeek, SettingKey.TimeDayOfWeek);
        partToSource.put(WatchField.TimeHours24, SettingKey.TimeHours24);
        partToSource.put(WatchField.TimeMinutes, SettingKey.TimeMinutes);
        partToSource.put(WatchField.TimeMonth, SettingKey.TimeMonth);
        partToSource.put(WatchField.TimeSeconds, SettingKey.TimeSeconds);
        partToSource.put(WatchField.TimeSecondsWithFraction, SettingKey.TimeSecondsWithFraction);
        partToSource.put(WatchField.TimeAccuracy, SettingKey.TimeLocalClockOffsetMillis);
        partToSource.put(WatchField.TimeAccuracyCheckHoursPassed, SettingKey.TimeClockOffsetAge);
        partToSource.put(WatchField.TimeYear, SettingKey.TimeYear);
        partToSource.put(WatchField.TimeZoneShift, SettingKey.CurrentTimeZoneShift);
        partToSource.put(WatchField.RedrawTime, SettingKey.RedrawTime);
        partToSource.put(WatchField.TimerHours, SettingKey.TimerHours);
        partToSource.put(WatchField.TimerMinutes, SettingKey.TimerMinutes);
        partToSource.put(WatchField.TimerSeconds, SettingKey.TimerSeconds);
        partToSource.put(WatchField.TimerMillis, SettingKey.TimerTimeInMillis);
        partToSource.put(WatchField.SunriseTime, SettingKey.SunriseTime);
        partToSource.put(WatchField.SunsetTime, SettingKey.SunsetTime);
        partToSource.put(WatchField.TimeZoneName1, SettingKey.TimeZoneName1);
        partToSource.put(WatchField.TimeZoneName2, SettingKey.TimeZoneName2);
        partToSource.put(WatchField.TimeZoneName3, SettingKey.TimeZoneName3);
        partToSource.put(WatchField.TimeZoneName4, SettingKey.TimeZoneName4);
        partToSource.put(WatchField.TimeZoneName5, SettingKey.TimeZoneName5);
        partToSource.put(WatchField.TimeZoneShift1, SettingKey.TimeZoneShift1);
        partToSource.put(WatchField.TimeZoneShift2, SettingKey.TimeZoneShift2);
        partToSource.put(WatchField.TimeZoneShift3, SettingKey.TimeZoneShift3);
        partToSource.put(WatchField.TimeZoneShift4, SettingKey.TimeZoneShift4);
        partToSource.put(WatchField.TimeZoneShift5, SettingKey.TimeZoneShift5);
        partToSource.put(WatchField.HeartRate, SettingKey.BhrsRate);
        partToSource.put(WatchField.Steps, SettingKey.StepsSinceReset);
        partToSource.put(WatchField.StepCounter, SettingKey.StepCounterSinceReset);
        partToSource.put(WatchField.Calories, SettingKey.CaloriesSinceReset);
        partToSource.put(WatchField.Distance, SettingKey.DistanceSinceReset);
        partToSource.put(WatchField.Weather, SettingKey.Weather);
        partToSource.put(WatchField.WeatherTemperature, SettingKey.WeatherTemperature);
        partToSource.put(WatchField.WeatherWindDirection, SettingKey.WeatherWindDirection);
        partToSource.put(WatchField.MoonPhase, SettingKey.MoonStateAsPercent);
        Map.Entry sourceAndPart;
        // Inverts every entry into sourceToPart; the put sits in the loop's update clause, so it
        // runs after next() has loaded the entry.
        for (Iterator it = partToSource.entrySet().iterator(); it.hasNext(); sourceToPart.put(((SettingKey) sourceAndPart.getValue()),
                ((WatchField) sourceAndPart.getKey()))) {
            sourceAndPart = (Map.Entry) it.next();
        }

        // Lowers only the first letter: TimeZoneShift1 becomes timeZoneShift1.
        for (int i = 0; i < dataSources.length; i++) {
            sourceNames[i] = (new StringBuilder())
                    .append(Character.toLowerCase(dataSources[i].name().charAt(0)))
                    .append(dataSources[i].name().substring(1))
                    .toString();

        }

        // Installs the global Rhino context factory before any instance can call Context.enter in
        // start; ContextFactory.initGlobal may be called once, and a second call throws
        // IllegalStateException.
        ContextFactory.initGlobal(new ScriptContextFactory());
    }

    /**
     * Caches for getPartOrdinals and getFaceModeOrdinals, null until first use.
     */
    private static int[] partOrdinals;
    private static int[] faceModeOrdinals;

}
