/*
 * Saves hidden mode as soon as the hint checkbox is ticked, then gets the hint panel out of view.
 * Before Honeycomb it simply hides it; later versions slide it up in 400 ms. Unticking does
 * nothing, and once hidden mode is saved, setupContent never adds the panel again.
 */
package app.timer.ui;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.timestarter.TimeStarterApp;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  private ImagePickerActivity activity;
  private final LinearLayout wrapper;

  CheckChangeListener(ImagePickerActivity activity, LinearLayout wrapper) {
    this.activity = activity;
    this.wrapper = wrapper;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    if (!checked) {
      return;
    }
    TimeStarterApp.instance.settings.setHiddenMode(true);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      wrapper.setVisibility(View.GONE);
    } else {
      // Shifting by -(height + top) moves the panel's bottom edge to its parent's top; for
      // example, height 120 and top 300 give -420.
      ObjectAnimator animator =
          ObjectAnimator.ofFloat(wrapper, "translationY", 0, -wrapper.getHeight() - wrapper.getTop());
      animator.setDuration(400);
      animator.start();
    }
  }
}
