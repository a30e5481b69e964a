/*
 * Applies seek bar changes made by the user to SeekBarActivity's static VolumeControl at once,
 * then reloads the preview image from the icon resource the control reports after the change.
 * Changes made in code, such as setProgress in layoutContent, stop at the fromUser check.
 */
package app.timer.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

  private final ImageView imageView;
  private SeekBarActivity activity;

  SeekBarListener(SeekBarActivity activity, ImageView imageView) {
    this.activity = activity;
    this.imageView = imageView;
  }

  @Override
  public final void onStopTrackingTouch(SeekBar bar) {
  }

  @Override
  public final void onStartTrackingTouch(SeekBar bar) {
  }

  @Override
  public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    if (!fromUser) return;
    SeekBarActivity.settings.setLevel(progress, true);
    Drawable drawable = SeekBarActivity.getDrawableCompat(activity.getResources(), SeekBarActivity.settings.getIconResource());
    imageView.setImageDrawable(drawable);
  }
}
