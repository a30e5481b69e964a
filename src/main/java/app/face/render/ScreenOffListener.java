/*
 * Reacts to screen state changes: when the screen part is on it may speak the selected days, then
 * runs or defers the ShortScreenOff button action if the screen changed within the last two
 * seconds; when it is off and deferral is enabled, it only marks the deferred state.
 */
package app.face.render;

import app.complication.model.ActionType;
import app.complication.model.GlobalAction;
import app.complication.model.ValueAction;
import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.timer.ui.ButtonAction;
import app.timer.ui.ButtonListActivity;
import app.timer.ui.MainController;
import app.timer.ui.ScreenOffState;
import app.timer.ui.SpeechSettingsActivity;
import app.timestarter.TimeStarterApp;

import java.util.List;

public final class ScreenOffListener implements FaceListener
{
  public void onSettingChanged(SettingKey key)
  {
    ButtonAction buttonAction = ButtonAction.ShortScreenOff;

    if (PartVisibility.isOn(TimeStarterApp.appState.systemData.screen))
    {
      if (TimeStarterApp.instance.settings.isSpeechEnabled() && !TimeStarterApp.instance.settings.isSpeechSuppressed())
        SpeechSettingsActivity.speakSelectedDays();

      GlobalAction buttonEntry = null;
      // Only a change under 2000 ms old picks an action; the first entry of type ShortScreenOff
      // decides, and a NoAction there leaves buttonEntry null.
      if (System.currentTimeMillis() - TimeStarterApp.appState.systemData.screen.getLastUpdate() < 2000)
      {
        List<GlobalAction> entries = ButtonListActivity.loadEntries();
        for (GlobalAction e : entries)
          if (e.type == buttonAction)
          {
            if (e.action.type != ActionType.NoAction)
              buttonEntry = e;
            break;
          }
      }

      // In deferred mode the action is parked in pendingAction, with null clearing it, instead of
      // being dispatched.
      if (TimeStarterApp.instance.settings.isScreenOffDeferred())
        ScreenOffState.pendingAction = buttonEntry == null || buttonEntry.action.type == ActionType.NoAction ? null : buttonEntry.action;
      else
      if (buttonEntry != null)
        MainController.dispatch(null, new ValueAction(null, buttonEntry.action.type, buttonEntry.action.value), null, null, null, null);

      // A deferral recorded while the screen was off is applied now.
      if (TimeStarterApp.instance.settings.isScreenOffDeferred() && ScreenOffState.deferred)
        ScreenOffState.apply(null);
    }
    else if (TimeStarterApp.instance.settings.isScreenOffDeferred())
      ScreenOffState.deferred = true;
  }
}
