/*
 * Sleeps delay ms by waiting on itself, which nothing notifies, then runs the action only if
 * lastFire still holds this touch's time and stop has not cleared the action.
 */
package ru.rallerel.c.ui.gesture;

final class SingleTouchTask implements Runnable {
	private SingleTouchDetector o;
	private final long now;

	SingleTouchTask(SingleTouchDetector o, long now) {
		this.o = o;
		this.now = now;
	}

	@Override
	public final void run() {
		synchronized (this) {
			try {
				wait(o.delay);
			} catch (InterruptedException iex) {}
		}

		Runnable action = null;
		synchronized (o) {
			if (o.lastFire == now) {
				action = o.action;
			}
		}

		if (action != null) {
			action.run();
		}
	}
}
