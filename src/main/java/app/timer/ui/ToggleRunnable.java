/*
 * Fired by the picker's long-press timer; each run flips the TileCombiner overlay between on and
 * off.
 */
package app.timer.ui;

final class ToggleRunnable implements Runnable {
  private ImagePickerActivity activity;

  ToggleRunnable(ImagePickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.combiner.setOverlayEnabled(!activity.combiner.isOverlayEnabled());
  }
}
