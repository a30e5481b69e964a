/*
 * Completes a slide in ImagePickerActivity when the front canvas's animation ends; start, repeat
 * and cancel events are ignored.
 */
package app.timer.ui;

import android.animation.Animator;
import android.graphics.Bitmap;

final class SlideAnimatorListener implements Animator.AnimatorListener {
  ImagePickerActivity activity;

  SlideAnimatorListener(ImagePickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationStart(Animator animation) {
  }

  @Override
  public final void onAnimationRepeat(Animator animation) {
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // Copies the latest frame, rendered into backView during the slide, into frontView. It then
    // routes further frames back to frontView and posts the reset so it runs after this on the
    // view's queue.
    activity.frontView.showFrame((Bitmap) activity.monitor.latestFrame(), true, System.currentTimeMillis());
    activity.monitor.setListener(activity.frontView);
    activity.frontView.post(new ResetViewRunnable(this));
  }
}
