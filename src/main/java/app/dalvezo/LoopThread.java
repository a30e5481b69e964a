/*
 * Base for a periodic worker. The constructor starts a named thread running UpdateRunnable, which
 * calls update every delayMs milliseconds while active is set. terminate sets stopped and notifies
 * on the same monitor the loop waits on, so the loop wakes at once and ends instead of sleeping
 * out the delay.
 */
package app.dalvezo;

import ru.rallerel.shell.Logger;

public abstract class LoopThread implements Thread.UncaughtExceptionHandler {
    Logger log = new Logger( false, "TimeStarterLog");
    protected int delayMs;
    protected boolean active;
    boolean stopped;
    protected Thread thread;

    public LoopThread(int delayMs, String threadName) {
        this.thread = new Thread(new UpdateRunnable(this));

        this.delayMs = delayMs;

        this.thread.setUncaughtExceptionHandler(this);
        this.thread.setName(threadName);
        this.thread.start();
    }


    protected abstract void update();

    public void activate() {
        this.active = true;
    }

    public void deactivate() {
        this.active = false;
    }

    public synchronized void terminate() {
        this.active = false;
        this.stopped = true;
        this.notify();
    }

    /**
     * Exceptions that escape the loop are only logged, and the thread then ends.
     */
    public void uncaughtException(final Thread t, final Throwable ex) {
        this.log.error("Uncaught exception in " + t.getName(), ex);
    }
}
