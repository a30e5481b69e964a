/*
 * Measures how much the CPU is taken away from this thread. While running, run spins reading
 * System.nanoTime, and any gap between two reads above stallNanos is taken as time the thread did
 * not run. Each such gap is logged into a ring of 5000 timestamp and duration pairs. getLoad,
 * called from other threads, walks that ring backward to turn the stalled time inside a window
 * into a percentage; record and getLoad share the ring under the worker's monitor.
 */
package app.dalvezo;

import ru.rallerel.shell.Logger;

final class LoadWorker implements Runnable {
    private long[] durations;
    private long[] timestamps;
    private int head;
    private int size;
    private volatile boolean running;
    /**
     * Gaps up to 50,000 ns (50 µs) are treated as ordinary loop time and are not recorded.
     */
    private static final int stallNanos = Logger.isAvailable ? 50000 : 50000;
    long lagSamples;

    LoadWorker() {
        this.durations = new long[5000];
        this.timestamps = new long[this.durations.length];
    }

    public void run() {
        long prev = System.nanoTime();
        Thread.currentThread().getName();
        while (true) {
            if (this.running) {
                while (this.running) {
                    long now = System.nanoTime();
                    long duration = now - prev;
                    prev = now;
                    if (duration > (long)stallNanos) {
                        record(now, duration);
                    }
                }
                Thread.yield();
            }
            else {
                synchronized (this) {
                    try {
                        // While paused, the thread blocks here until resume calls notify on the
                        // same monitor.
                        if (!this.running) {
                            this.wait();
                        }
                    } catch (InterruptedException e) {
                    }

                    // Make sure we don't count this downtime towards load
                    prev = System.nanoTime();
                }
            }
        }
    }

    public void resume() {
        this.running = true;
        synchronized (this) {
            this.notify();
        }
    }

    public void pause() {
        this.running = false;
    }

    private synchronized void record(long timestamp, long duration) {
        // Writes just after the newest entry. Once all 5000 slots are used, the oldest entry at
        // head is overwritten and head advances, wrapping to 0.
        int c = (this.head + this.size) % this.durations.length;
        this.durations[c] = duration;
        this.timestamps[c] = timestamp;
        if (this.size < this.durations.length) {
            this.size++;
        } else {
            this.head++;
            if (this.head == this.size) {
                this.head = 0;
            }
        }
    }

    synchronized int getLoad(long maxAgeNanos) {
        long now = System.nanoTime();
        long totalDuration = 0L;
        int i = (this.head + this.size - 1) % this.durations.length;
        while (true) {
            if (i < 0) {
                i = this.durations.length - 1;
            }
            // A timestamp marks the end of a stall, so age is the time since it ended and endAge
            // the time since it began. The walk stops at the first entry wholly older than the
            // window. A stall that straddles the edge is clipped: with a window of 1e9, age 0.9e9
            // and duration 0.3e9 add only 0.1e9.
            long age = now - this.timestamps[i];
            if (age > maxAgeNanos) {
                return this.computePercent(maxAgeNanos, totalDuration, i);
            }
            long endAge = age + this.durations[i];
            totalDuration += this.durations[i];
            if (endAge > maxAgeNanos) {
                return this.computePercent(maxAgeNanos, totalDuration - (endAge - maxAgeNanos), i);
            }
            if (i == this.head) {
                break;
            }
            --i;
        }
        return this.computePercent(maxAgeNanos, totalDuration, this.size - 1);
    }


    private int computePercent(long maxAgeNanos, long totalNanos, int startIndex) {
        if (maxAgeNanos > 1000*1000*1000) {
            int newestIndex = (this.head + this.size - 1) % this.durations.length;
            if (startIndex <= newestIndex) {
                // lagSamples becomes the number of entries newer than startIndex, counted around
                // the ring: newest 10 and start 4 give 6.
                this.lagSamples = newestIndex - startIndex;
            }
            else {
                this.lagSamples = newestIndex + (this.durations.length - startIndex);
            }
        }
        // For example, 100,000,000 ns stalled in a one-second window gives 10.
        return (int)(totalNanos * 100L / maxAgeNanos);
    }
}
