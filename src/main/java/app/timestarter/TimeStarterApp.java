/*
 * The Application: the global Context of the app, its settings store, the text-to-speech wrapper,
 * the main-thread and worker-thread runners, and the actions bound to gestures, keys and the
 * secret-code history.
 */
package app.timestarter;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import app.battery.monitor.DataHub;
import app.complication.model.Action;
import app.complication.model.Scenario;
import app.complication.model.Trigger;
import app.complication.model.Value;
import app.complication.model.ValueAction;
import app.dalvezo.Speaker;
import app.face.render.DistanceTracker;
import app.face.render.ScreenOffListener;
import app.face.render.StepCounterListener;
import app.face.render.TimeStarter;
import app.heartrate.ble.HeartRateGattCallback;
import app.monitor.events.PhoneStateMonitor;
import app.monitor.events.SystemEventReceiver;
import app.panel.states.AppState;
import app.json.mapping.MappingSerializer;
import app.sensor.state.WearDetector;
import app.timestarter.core.scenario.ScenarioScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.rallerel.shell.ShellUtils;
import ru.rallerel.shell.WorkerThread;

public class TimeStarterApp extends Application {
    public static TimeStarterApp instance;
    public static AppSettings settings;
    /** Every live value the faces, panels and info fields read. */
    public static DataHub appState;
    /** Fetches the weather forecast: on request, and when the screen shows after the update interval. */
    public final TimeStarter timeStarter = new TimeStarter();
    /** Distance from GPS fixes or steps, and the GPS track that exports as KML. */
    public final DistanceTracker distanceTracker = new DistanceTracker();
    /** The BLE heart-rate link that the HRS actions connect. */
    public final HeartRateGattCallback heartRate = new HeartRateGattCallback();

    private static Handler mainHandler;
    private WorkerThread worker;

    public Speaker storage;

    /** Button actions parsed once by ButtonListActivity and kept for its next start. */
    public List pending;

    /** The faces (MappingSerializer): the built-in default, then the face files of the folder. */
    private List indicators;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        settings = new AppSettings(this);
        storage = new Speaker(this);
        worker = new WorkerThread("TimeStarterWorker", null);
        appState = new DataHub();
        appState.bindValues();
        appState.activityTracker.currentIndicator.setValue(findIndicator(settings.getCurrentIndicatorPath()));
        appState.activityTracker.timeZones.start();
        appState.systemData.isWear.setFrom(new WearDetector());
        AppState.initialize();
        appState.systemData.screen.addListener(new ScreenOffListener());
        new SystemEventReceiver().register();
        new PhoneStateMonitor().startListening();
        timeStarter.start();
        distanceTracker.register();
        new StepCounterListener().register();
        for (Scenario scenario : Scenario.parseList(settings.getConditionals())) {
            ScenarioScheduler.instance.schedule(scenario);
        }
        for (Trigger trigger : Trigger.parseAll(settings.getTriggersJson())) {
            ScenarioScheduler.instance.schedule(trigger);
        }
    }

    /** Runs the task on the main thread: at once when called there, else queued. */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void runDelayed(int millis, Runnable task) {
        mainHandler.postDelayed(task, millis);
    }

    /** Runs a long blocking task (a BLE connection) on a thread of its own. */
    public void runAsync(Runnable task) {
        new Thread(task).start();
    }

    /** Queues the task on the worker thread; tasks run one after another. */
    public void runInBackground(Runnable task) {
        worker.addTask(task);
    }

    /** The action bound to the gesture, key or cell; null when none is. */
    public ValueAction resolveAction(Value value) {
        String data = settings.getBoundAction(value.toString());
        if (data == null) {
            return null;
        }
        Action action = Action.parse(data);
        return new ValueAction(value, action.type, action.value);
    }

    /** Binds the action to its value; an action without a type removes the binding. */
    public void saveAction(ValueAction action) {
        settings.setBoundAction(action.value2.toString(), action.type == null ? null : Action.serialize(action));
    }

    /** The secret-code sequence of gestures and keys, or null when none is stored. */
    public Value[] loadHistory() {
        String data = settings.getHistory();
        if (data == null || data.length() == 0) {
            return null;
        }
        String[] lines = data.split("\n");
        Value[] values = new Value[lines.length];
        for (int i = 0; i < lines.length; i++) {
            values[i] = Value.create(lines[i]);
        }
        return values;
    }

    /** Stores the sequence; null clears it. */
    public void saveHistory(List values) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; values != null && i < values.size(); i++) {
            data.append(i == 0 ? "" : "\n").append(values.get(i));
        }
        settings.setHistory(values == null ? null : data.toString());
    }

    public List getIndicators() {
        if (indicators == null) {
            indicators = loadIndicators();
        }
        return indicators;
    }

    /** Reads the faces again, on the worker thread when asked to; then runs done on the main thread. */
    public void reloadIndicators(boolean inBackground, final Runnable done) {
        Runnable reload = new Runnable() {
            @Override
            public void run() {
                indicators = loadIndicators();
                if (done != null) {
                    runOnMainThread(done);
                }
            }
        };
        if (inBackground) {
            runInBackground(reload);
        } else {
            reload.run();
        }
    }

    private List loadIndicators() {
        List result = new ArrayList();
        ShellUtils loader = new ShellUtils();
        result.add(new MappingSerializer(null, loader.loadRawResource()));
        String folder = settings.getPicturesFolder();
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".jsonface")) {
                    IndicatorLoadResult loaded = loader.loadFile(file.getAbsolutePath());
                    if (loaded.status == null) {
                        result.add(new MappingSerializer(file, loaded.indicator));
                    }
                }
            }
        }
        return result;
    }

    /** The face read from the file at path, or the default face. */
    private MappingSerializer findIndicator(String path) {
        List faces = getIndicators();
        for (int i = 1; path != null && i < faces.size(); i++) {
            MappingSerializer face = (MappingSerializer) faces.get(i);
            if (path.equals(face.mappingFile.getAbsolutePath())) {
                return face;
            }
        }
        return (MappingSerializer) faces.get(0);
    }

    public static String getVersionName(PackageManager manager) {
        PackageInfo info = getPackageInfo(manager);
        return info == null ? null : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(PackageManager manager) {
        PackageInfo info = getPackageInfo(manager);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(PackageManager manager) {
        try {
            return manager.getPackageInfo(instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
