/*
 * Turns raw MotionEvents into taps, long presses and flings for a PlayerListenerIface.
 * onTouchEvent arms a delayed HapticTask at 'down'. At 'up' it reports flings and long presses
 * directly; any other release is recorded as a tap and wakes a background thread running
 * GestureLoopTask. That thread, locking on the Thread object, waits doubleTapTimeout for more taps
 * and posts the final count to the main looper. Shared fields are package-visible so those tasks
 * can read them.
 */
package ru.rallerel.c.ui.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

/**
 * Screen touch event handler class
 *
 */
public final class TouchGestureDetector {

	/**
	 * Screen touch position
	 */
	int downX, downY;
	/**
	 * Time stamp of 'down' event for a fling
	 */
	private long downTime;
	/**
	 * Whether a move event came after 'down'
	 */
	private boolean moved;
	/**
	 * Gesture thresholds
	 */
	private int minFlingVelocity, touchSlop;
	private float maxAngleRatio;
	int doubleTapTimeout, tapCount;
	private int longPressTimeout;
	/**
	 * Handlers for long press and repeat taps detection thread
	 */
	Handler handler;
	private Runnable longPressTask;
	Thread thread;
	/**
	 * The listener we send gestures to
	 */
	PlayerListenerIface listener;
	/**
	 * Calling context
	 */
	Context context;
	/**
	 * Thread management
	 */
	boolean inWait, repeatPending, released, pressed;
	/**
	 * Detector has been stopped
	 */
	volatile boolean stopped;

	/**
	 * Set up and start a new gesture detector. Taps, except for the long tap
	 * one, are sent to the listener asynchronously.
	 *
	 * @param longPressTimeout The time in milliseconds after a long press is sent
	 * @param doubleTapTimeout The time in milliseconds for a repeated tap to be
	 * counted. Limits the tap repeat rate.
	 * @param minFlingVelocity Any velocity at or over the limit is a fling
	 * @param touchSlop The maximum distance a touch may move and still count
	 * as a press
	 * @param maxAngleRatio Up to this ratio between the longer and the shorter
	 * leg of the movement a fling is handled as diagonal, above it as a fling
	 * of the longer leg direction.
	 * @param listener The listener to receive gesture events
	 * @param c The hosting context
	 */
	public TouchGestureDetector(int longPressTimeout, int doubleTapTimeout, int minFlingVelocity, int touchSlop,
			float maxAngleRatio, PlayerListenerIface listener, Context c) {
		super();
		// All delayed and posted work, haptic feedback and tap results, runs on the main looper
		// whatever thread builds the detector.
		handler = new Handler(Looper.getMainLooper());
		this.context = c;
		this.listener = listener;
		this.minFlingVelocity = minFlingVelocity;
		this.touchSlop = touchSlop;
		this.maxAngleRatio = maxAngleRatio;
		this.doubleTapTimeout = doubleTapTimeout;
		this.longPressTimeout = longPressTimeout;

		longPressTask = new HapticTask(this);
		thread = new Thread(new GestureLoopTask(this), "GestureDetectorThread");
		thread.start();
	}

	/**
	 * Process a touch event and, if recognized, send out a matching gesture
	 * event to the listener set on creation.
	 *
	 * @param event
	 */
	public final void onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			downY = (int) event.getY();
			downTime = System.currentTimeMillis();
			moved = false;
			released = false;
			pressed = true;
			// Haptic feedback fires after longPressTimeout unless a move beyond touchSlop or the
			// 'up' removes it first.
			handler.postDelayed(longPressTask, longPressTimeout);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moved = true;
			int dx = (int) (downX - event.getX());
			int dy = (int) (downY - event.getY());
			// Straight-line distance from the 'down' point, e.g. dx 3 and dy 4 give 5; beyond
			// touchSlop the pending haptic feedback is cancelled.
			double dd = Math.sqrt(dx * dx + dy * dy);
			if (dd > touchSlop) {
				handler.removeCallbacks(longPressTask);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			handler.removeCallbacks(longPressTask);
			boolean handled = false;

			/* check for fling gesture */
			if (moved) {
				int upX = (int) event.getX();
				int upY = (int) event.getY();
				long upTime = System.currentTimeMillis();
				int ticks = (int) (upTime - downTime);
				int dx = upX - downX;
				int dy = upY - downY;
				double dl = Math.sqrt(dx * dx + dy * dy);
				// Speed in pixels per second, e.g. 300 pixels in 150 ms gives 2000.
				double ms = 1000 * dl / ticks;
				if (ms >= this.minFlingVelocity) {
					int absX = Math.abs(dx);
					int absY = Math.abs(dy);
					// Turned into longer leg over shorter below, so it is at least 1; with absY 0
					// the float division gives infinity, which never counts as diagonal.
					float ratio = (1f * absX) / absY;
					if (absY > absX) {
						/* Y is the longer leg */
						ratio = 1f / ratio;
					}
					// E.g. dx -200 and dy -150 give ratio 1.33; with maxAngleRatio 1.5 that is
					// diagonal and reported as (null, Max, Max).
					if (ratio <= maxAngleRatio && (absX > touchSlop || absY > touchSlop)) {
						/* diagonal fling */
						handled = true;
						listener.onFling(null, dx < 0 ? PlaybackInfo.Max : PlaybackInfo.Min, dy < 0 ? PlaybackInfo.Max : PlaybackInfo.Min);
					} else {
						// X wins when it moved at least touchSlop, else Y; if both legs are short
						// nothing is reported and the event falls through to tap handling.
						if (absX >= this.touchSlop) {
							/* horizontal fling (swipe) */
							handled = true;
							listener.onFling(PlayerState.Horizontal, dx < 0 ? PlaybackInfo.Max : PlaybackInfo.Min, null);
						} else if (absY >= this.touchSlop) {
							/* vertical fling (swipe) */
							handled = true;
							listener.onFling(PlayerState.Vertical, null, dy < 0 ? PlaybackInfo.Max : PlaybackInfo.Min);
						}
					}
				}
			}

			// The 'up' position overwrites the 'down' one; the long tap and GestureEventTask
			// report these coordinates.
			downX = (int) event.getX();
			downY = (int) event.getY();

			if (handled) {
				resetTaps();
				return;
			}

			/* check for long tap gesture */
			if ((System.currentTimeMillis() - downTime) >= longPressTimeout) {
				/* long (press) click */
				listener.onTap(1, true, downX, downY);
				// The long press is judged by elapsed time alone and reported synchronously on the
				// event thread; pending taps are dropped, as after a fling.
				resetTaps();
				return;
			}

			// Local copy, since stop may null the field; the Thread object is the monitor shared
			// with GestureLoopTask.
			Thread t = thread;
			if (t != null) {
				synchronized (t) {
					released = true;
					// While the loop waits out the double-tap window, a tap adds to the count and
					// repeatPending makes the loop open a fresh window; otherwise counting
					// restarts at 1.
					if (inWait) {
						tapCount++;
						repeatPending = true;
					} else {
						tapCount = 1;
					}
					pressed = false;
					t.notify();
				}
			}
		}
	}

	/**
	 * Re-initialize for next cycle.
	 */
	final void resetTaps() {
		// The loop calls this while already holding the same monitor, which Java allows;
		// repeatPending true makes a loop that is mid-window start over instead of reporting.
		Thread t = thread;
		if (t != null) {
			synchronized (t) {
				/* re-arm */
				tapCount = 0;
				repeatPending = true;
				released = false;
				pressed = false;
			}
		}
	}

	/**
	 * Stop detector thread.
	 */
	public final void stop() {
		// The interrupt breaks either wait in the loop, which then sees stopped and returns.
		stopped = true;
		if (thread != null) {
			thread.interrupt();
		}
		thread = null;
	}

}
