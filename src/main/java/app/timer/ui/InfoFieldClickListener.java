/*
 * Forwards a click on a category row to CategoryActivity.selectCategory, together with the
 * InfoField ordinal captured when the row was built.
 */
package app.timer.ui;

import android.view.View;

final class InfoFieldClickListener implements View.OnClickListener {

  private final int position;
  private CategoryActivity activity;

  InfoFieldClickListener(CategoryActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    activity.selectCategory(position);
  }
}
