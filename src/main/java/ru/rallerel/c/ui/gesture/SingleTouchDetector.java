/*
 * Tells a single touch from a double one through lastFire, which it shares with SingleTouchTask
 * under this object's lock. Each first touch queues a SingleTouchTask on the worker thread. A
 * second touch within delay changes lastFire, so that task skips the action.
 */
package ru.rallerel.c.ui.gesture;

import ru.rallerel.shell.WorkerThread;

/**
 * Tells single from double touches; the action for a single touch is run on
 * a worker thread once the delay has passed without another touch.
 * 
 */
public final class SingleTouchDetector {

	private WorkerThread t = new WorkerThread("SingleTouchDetectorThread", true, null);
	long lastFire;
	int delay = 400;
	Runnable action;

	/**
	 * Create a new SingleTouch detector helper; the delay is 400 milliseconds
	 * 
	 * @param delay int Not used
	 * @param action Runnable
	 */
	public SingleTouchDetector(int delay, Runnable action) {
		super();
		this.action = action;
	}

	/**
	 * Register a touch. Returns true if it came within the delay after the
	 * previous one; otherwise schedules the action for a single touch.
	 */
	public final boolean isDoubleTap() {
		if (this.t == null) throw new IllegalStateException(this.getClass().getSimpleName() + " is stopped");

		final long now = System.currentTimeMillis();
		synchronized (this) {
			if ((now - this.lastFire) < this.delay) {
				/* double touch, prepare for new cycle */
				this.lastFire = 0;
				return true;
			}
			this.lastFire = now;
		}
		this.t.addTask(new SingleTouchTask(this, now));
		return false;
	}

	/**
	 * Stop worker thread
	 */
	public final void stop() {
		this.t.stopWorking();
		this.action = null;
		// Later calls to isDoubleTap then throw IllegalStateException.
		this.t = null;
	}
}
