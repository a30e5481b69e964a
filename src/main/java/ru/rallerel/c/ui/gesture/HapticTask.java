/*
 * Posted by TouchGestureDetector after the long press timeout. It cancels any running vibration
 * and vibrates 100 ms, unless there is no vibrator service or, from API 11, hasVibrator reports
 * none.
 */
package ru.rallerel.c.ui.gesture;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

/**
 * A task to be posted delayed (run after timeout or cancelled) and providing "yes,
 * long press is active" haptic feedback
 *
 */
final class HapticTask implements Runnable {
	private TouchGestureDetector d;

	HapticTask(TouchGestureDetector d) {
		this.d = d;
	}

	@Override
	public final void run() {
		Vibrator vb = (Vibrator) d.context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vb == null || (Build.VERSION.SDK_INT >= 11 && !vb.hasVibrator())) return;

		vb.cancel();
		vb.vibrate(100);
	}
}
