/*
 * Posted once a slide has ended. It returns frontView to zero translation and hides backView
 * again, now that frontView already shows the new entry.
 */
package app.timer.ui;

final class ResetViewRunnable implements Runnable {
  private SlideAnimatorListener listener;

  ResetViewRunnable(SlideAnimatorListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    listener.activity.frontView.setTranslationX(0);
    listener.activity.frontView.setTranslationY(0);
    listener.activity.backView.setAlpha(0);
  }
}
