/*
 * What a screen-off management action starts after its interval: the clock or the timer.
 * Stored by name in the action data (ActionChooserActivity.buildActionData).
 */
package app.timer.ui;

public enum ScreenOffTarget {
  Clock(R.string.launch_clock, R.drawable.screen_off),
  Timer(R.string.launch_timer, R.drawable.timer_start_stop);

  public final int titleRes;
  public final int iconRes;

  ScreenOffTarget(int titleRes, int iconRes) {
    this.titleRes = titleRes;
    this.iconRes = iconRes;
  }
}
