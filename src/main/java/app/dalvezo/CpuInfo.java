/*
 * Process-wide CPU load meter. getInstance lazily builds the single instance and starts one
 * LoadWorker per counted CPU, each on a minimum-priority daemon thread so it never holds up JVM
 * exit. Workers stay idle until startWorkers resumes them, and stopWorkers pauses them again.
 * Every load figure is the integer mean, over all workers, of each worker's percentage of time it
 * was kept from running.
 */
package app.dalvezo;

import android.os.Build;

import java.io.File;

import ru.rallerel.shell.Logger;

public final class CpuInfo {
    private LoadWorker[] workers;
    private static CpuInfo instance;

    private CpuInfo() {

    }

    /**
     * Averages lagSamples. A worker updates that value only inside getLoad calls whose window is
     * over one second, so this reflects the latest getLoadLastTenSeconds call.
     */
    public final int averageLoad() {
        int c = 0;
        for (int i = 0; i < workers.length; i++) {
            c += workers[i].lagSamples;
        }
        return c / workers.length;
    }

    public final int getLoadLastSecond() {
        return computeLoad(1000*1000*1000);
    }

    public final int getLoadLastTenSeconds() {
        return computeLoad(10L*1000*1000*1000);
    }

    /**
     * window is in nanoseconds, like the workers' System.nanoTime stamps. The 10L in the
     * ten-second call keeps 10,000,000,000 from overflowing int.
     */
    private int computeLoad(long window) {
        int c = 0;
        for (int i = 0; i < workers.length; i++) {
            c += workers[i].getLoad(window);
        }
        return c / workers.length;
    }

    public final void startWorkers() {
        for (int i = 0; i < workers.length; i++) {
            workers[i].resume();
        }
    }

    public final void stopWorkers() {
        for (int i = 0; i < workers.length; i++) {
            workers[i].pause();
        }
    }

    public static CpuInfo getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new CpuInfo();

        int cpuCount = getCpuCount();
        instance.workers = new LoadWorker[cpuCount];
        for (int i = 0; i < cpuCount; i++) {
            instance.workers[i] = new LoadWorker();
            Thread t = new Thread(instance.workers[i]);
            t.setName("LoadWorker" + i);
            t.setPriority(Thread.MIN_PRIORITY);
            t.setDaemon(true);
            t.start();
        }

        return instance;
    }

    public static int getCpuCount() {
        // Without Logger.isAvailable, the JVM's processor count is used directly. Otherwise the
        // result is the larger of the sysfs count and, from API 17, availableProcessors, and it is
        // never below 1.
        if (!Logger.isAvailable) {
            return Runtime.getRuntime().availableProcessors();
        } else {
            int cpuCount = 0;
            int availableCount = 0;

            // Count the cpuN entries exposed by sysfs
            File cpuInfo = new File("/sys/devices/system/cpu");
            if (cpuInfo.exists()) {
                File[] cpuFiles = cpuInfo.listFiles();
                for (int i = 0; i < cpuFiles.length; i++) {
                    String name = cpuFiles[i].getName();
                    // Names such as cpu0 or cpu12 are counted, while cpufreq and cpuidle fail the
                    // digit check.
                    if (name.startsWith("cpu") && isCpuIndex(name, 3)) {
                        cpuCount++;
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= 17) {
                availableCount = Runtime.getRuntime().availableProcessors();
            }
            if (availableCount > cpuCount) {
                cpuCount = availableCount;
            } else if (cpuCount == 0) {
                cpuCount = 1;
            }
            return cpuCount;
        }
    }

    private static boolean isCpuIndex(String s, int len) {
        for (int i = 3; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
