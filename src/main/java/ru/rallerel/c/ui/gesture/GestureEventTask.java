/*
 * Delivers a counted tap to the listener on the main looper, with the last 'up' coordinates.
 */
package ru.rallerel.c.ui.gesture;

final class GestureEventTask implements Runnable {
	private TouchGestureDetector o;
	private final int cnt;

	GestureEventTask(TouchGestureDetector o, int cnt) {
		this.o = o;
		this.cnt = cnt;
	}

	@Override
	public final void run() {
		o.listener.onTap(cnt, false, o.downX, o.downY);
	}
}
