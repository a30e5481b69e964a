/*
 * Background loop that groups taps. It sleeps until onTouchEvent notifies a release, then waits
 * doubleTapTimeout for more. A tap inside that window restarts it with a larger count, and a
 * window that ends quietly posts the count as a GestureEventTask. For example, with a 300 ms
 * window, two taps 200 ms apart post one event with count 2.
 */
package ru.rallerel.c.ui.gesture;

final class GestureLoopTask implements Runnable {
	private TouchGestureDetector o;

	GestureLoopTask(TouchGestureDetector o) {
		this.o = o;
	}

	@Override
	public final void run() {
		Thread t;
		while (!o.stopped && (t = o.thread) != null) {
			int cnt = 0;
			if (t != null) synchronized (t) {
				if (!o.released) try {
					t.wait();
				} catch (InterruptedException iex) {}
				o.repeatPending = false;
				o.inWait = true;
				if (o.stopped || o.thread == null) return;

				/* wait for further taps within the double tap timeout */
				try {
					t.wait(o.doubleTapTimeout);
				} catch (InterruptedException iex) {}
				o.inWait = false;
				/* another tap came in, nothing was counted or still pressed: start over */
				if (o.repeatPending || o.tapCount == 0 || o.pressed) {
					continue;
				}
				/* Make local copy of counted taps */
				cnt = o.tapCount;
				if (o.stopped || o.thread == null) {
					return;
				}
				/* reset cycle */
				o.resetTaps();
			}
			if (o.stopped) break;

			/* finally post results */
			o.handler.post(new GestureEventTask(o, cnt));
		}
	}
}
