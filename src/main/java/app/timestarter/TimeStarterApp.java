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
import app.dalvezo.Speaker;
import app.monitor.events.PhoneStateMonitor;
import app.monitor.events.SystemEventReceiver;
import app.sensor.state.WearDetector;

import java.util.List;

import ru.rallerel.shell.WorkerThread;

public class TimeStarterApp extends Application {
    public static TimeStarterApp instance;
    public static AppSettings settings;
    /** Every live value the faces, panels and info fields read. */
    public static DataHub appState;

    private static Handler mainHandler;
    private WorkerThread worker;

    public Speaker storage;

    /** Button actions parsed once by ButtonListActivity and kept for its next start. */
    public List pending;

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
        appState.activityTracker.timeZones.start();
        appState.systemData.isWear.setFrom(new WearDetector());
        new SystemEventReceiver().register();
        new PhoneStateMonitor().startListening();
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
