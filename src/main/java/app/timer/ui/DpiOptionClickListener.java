/*
 * On click, hands the row's DPI option back through the picker.
 */
package app.timer.ui;

import android.view.View;

final class DpiOptionClickListener implements View.OnClickListener {

  private final DpiPickerActivity picker;
  private final DpiOption option;

  DpiOptionClickListener(DpiPickerActivity picker, DpiOption option) {
    this.picker = picker;
    this.option = option;
  }

  @Override
  public final void onClick(View v) {
    DpiPickerActivity.finishWithDpi(picker, option);
  }
}
