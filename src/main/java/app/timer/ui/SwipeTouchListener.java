/*
 * Turns touches on either picker canvas into a choice or a slide. It stores the down point, then
 * on release uses the squared distance to tell a tap from a swipe. Every event is consumed so the
 * view keeps receiving the gesture.
 */
package app.timer.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import app.json.mapping.MappingSerializer;
import app.timestarter.TimeStarterApp;

final class SwipeTouchListener implements View.OnTouchListener {
  private ImagePickerActivity activity;

  SwipeTouchListener(ImagePickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      activity.touchStartX = (int) motionEvent.getX();
      activity.touchStartY = (int) motionEvent.getY();
      return true;
    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      float dx = motionEvent.getX() - activity.touchStartX;
      float dy = motionEvent.getY() - activity.touchStartY;
      // Squared distance avoids a square root; for example, dx 6 and dy 8 give 100, which is not
      // below 10 * 10, so it is not a tap.
      float dist = dx * dx + dy * dy;
      boolean vertical = (Boolean) TimeStarterApp.appState.systemData.isWear.getValue();
      if (dist < 10 * 10) {
        // A tap chooses only while the long-press timer reports pressed. It then publishes the
        // entry as the current indicator, returns RESULT_OK and ends the activity.
        if (activity.longPressTimer.isPressed()) {
          MappingSerializer entry = (MappingSerializer) activity.entries.get(activity.position);
          TimeStarterApp.appState.activityTracker.currentIndicator.setValue(entry);
          activity.setResult(Activity.RESULT_OK);
          activity.finish();
          activity.longPressTimer.reset();
        }
      } else if ((!vertical && dx > 20) || (vertical && dy > 20)) {
        activity.slide(false);
      } else if ((!vertical && dx < -20) || (vertical && dy < -20)) {
        activity.slide(true);
      }
    }
    return true;
  }
}
