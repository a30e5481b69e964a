/*
 * Worker loop for LongTouchDetector: an interrupt restarts the full wait, or ends the loop once the
 * detector is stopped. A wait that times out
 * takes and clears the armed task and runs it outside the lock.
 */
package ru.rallerel.c.ui.gesture;

final class LongTouchTask implements Runnable {
	private LongTouchDetector o;

	LongTouchTask(LongTouchDetector o) {
		this.o = o;
	}

	@Override
	public final void run() {
		/* wait for the timeout; an interrupt restarts the wait, or ends it after stop */
		while (true) {
			Runnable r;
			synchronized (o) {
				try {
					o.wait(o.timeout);
				} catch (InterruptedException iex) {
					if (o.t == null) return;
					continue;
				}
				r = o.task;
				o.task = null;
			}
			if (r != null) {
				r.run();
			}
		}
	}
}
