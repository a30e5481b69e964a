/*
 * Runs an armed task once timeout milliseconds pass after arm, unless trigger comes first. The
 * constructor stops the worker thread that t starts with and replaces it with a plain thread
 * running LongTouchTask, which waits on this object. arm and trigger interrupt that thread to
 * restart its wait, and both lock this object while changing task; stop ends it.
 */
package ru.rallerel.c.ui.gesture;

import ru.rallerel.shell.WorkerThread;

/**
 * A long press detector running the armed task once the timeout has passed.
 * 
 */
public final class LongTouchDetector {

	Thread t = new WorkerThread("LongTouchDetectorThread", true, null);
	private long lastTouch;
	int timeout = 500;
	Runnable task;

	/**
	 * Create new detector; the timeout is 500 milliseconds
	 * 
	 * @param timeout int Not used
	 */
	public LongTouchDetector(int timeout) {
		((WorkerThread) this.t).stopWorking();
		this.t = new Thread(new LongTouchTask(this), "LongTouchDetectorThread");
		this.t.start();
	}

	/**
	 * Stop the detector's thread; arm and trigger then throw.
	 */
	public final synchronized void stop() {
		this.t.interrupt();
		this.t = null;
	}

	/**
	 * Arm the detector with a new main task, restarting the timeout.
	 * 
	 * @param r Runnable Main task to perform on timeout expire
	 */
	public final void arm(Runnable r) {
		if (this.t == null) throw new IllegalStateException(this.getClass().getSimpleName() + " is stopped");

		synchronized (this) {
			this.t.interrupt();
			this.task = r;
		}
		this.lastTouch = System.currentTimeMillis();
	}

	/**
	 * Disarms the detector and returns whether the last touch was long.
	 * 
	 * @return boolean Whether last touch was long
	 */
	public final boolean trigger() {
		if (this.t == null) throw new IllegalStateException(this.getClass().getSimpleName() + " is stopped");
		boolean res = false;

		long now = System.currentTimeMillis();
		synchronized (this) {
			// E.g. with arm at 0: a trigger at 300 ms is under 500, so the wait restarts, the task
			// is dropped and false is returned; at 700 ms true is returned.
			if ((now - this.lastTouch) < this.timeout) {
				this.t.interrupt();
				res = true;
			}
			this.lastTouch = 0;
			this.task = null;
		}

		return !res;
	}
}
