/*
 * Handles a tap on one row of the button list. It checks what that kind of binding needs and shows
 * an error dialog if it is missing. Otherwise it bounces the row and opens the action picker,
 * whose request code identifies the button when the result comes back.
 */
package app.timer.ui;

import app.timestarter.DefaultLauncherCheck;
import app.timestarter.TimeStarterApp;
import app.panel.states.PrefsState;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import ru.rallerel.c.ui.MessageDialog;

final class ButtonClickListener implements View.OnClickListener {
  private ButtonListActivity activity;
  private final ButtonAction button;

  ButtonClickListener(ButtonListActivity activity, ButtonAction button) {
    this.activity = activity;
    this.button = button;
  }

  @Override
  public final void onClick(View view) {
    PrefsState prefs =
        (PrefsState) TimeStarterApp.appState.activityTracker.watchGestureData.getValue();
    Resources res = activity.getResources();

    MessageDialog dialog = null;
    switch (button) {
      // ShortScreenOff has no precondition and always goes straight to the picker.
      case ShortScreenOff:
        break;
      case ArmTwist:
      case ArmUp:
        // Arm gestures need the gesture preference to be enabled.
        if (!prefs.enabled) {
          dialog =
              new MessageDialog(res.getString(R.string.error), res.getString(R.string
                  .need_accessibility_support));
        }
        break;
      default:
        // Every key button, short or long press, needs this app to be the default launcher.
        if (!DefaultLauncherCheck.isDefaultLauncher(activity, null)) {
          dialog =
              new MessageDialog(res.getString(R.string.error), res.getString(R.string
                  .need_default_launcher));
        }
    }
    if (dialog != null) {
      dialog.show2(activity, null);
      return;
    }
    // Bounce the item that sits directly inside the nearest LinearLayout ancestor
    ViewParent parent = view.getParent();
    Object child = view;
    // The loop relies on some ancestor being a LinearLayout; the bounced view is that layout's
    // direct child, not necessarily the tapped view itself.
    while (!(parent instanceof LinearLayout)) {
      child = parent;
      parent = parent.getParent();
    }
    ButtonListActivity.bounceView((View) child);
    // values()[ordinal()] is the same constant, so the code is button.ordinal() + 1; for example,
    // Back (ordinal 3) opens the picker with request code 4.
    ActionPickerActivity.startPicker(ButtonAction.values()[button.ordinal()].ordinal() + 1, false,
        activity);
  }
}
