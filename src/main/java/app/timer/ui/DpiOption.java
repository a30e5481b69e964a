/*
 * The screen densities a Switch DPI action offers; the action data stores the option's name.
 */
package app.timer.ui;

public enum DpiOption {
  Low(R.string.dpi_low, R.string.dpi_low_summary),
  Normal(R.string.dpi_normal, R.string.dpi_normal_summary),
  High(R.string.dpi_high, R.string.dpi_high_summary);

  public final int titleRes;
  public final int summaryRes;
  public final int icon = R.drawable.dpi;

  DpiOption(int titleRes, int summaryRes) {
    this.titleRes = titleRes;
    this.summaryRes = summaryRes;
  }
}
