/*
 * Long-press handler for action-list rows: it finds the pressed action, selects its row and starts
 * the matching editor activity for a result, using a request code that
 * ActionListActivity.onActivityResult maps back to that action. For typed actions it sets
 * owner.editedAction first, so the returned value can be written into it. Info items clear
 * editedAction and use request 21, which replaces the row with a new item. Types without value
 * input return false, leaving the press unconsumed.
 */
package app.timer.ui;

import android.view.View;

import java.util.List;

import app.timestarter.TimeStarterApp;
import app.complication.model.Action;
import app.complication.model.ActionItem;
import app.complication.model.ActionKey;
import app.complication.model.PanelConfig;
import app.complication.model.TextInfo;
import app.complication.model.TimeSource;
import app.timer.starter.model.VibrationPattern;
import app.face.render.BrightnessController;
import app.face.render.LevelKey;
import app.face.render.StreamVolumeControl;
import ru.rallerel.c.ui.MessageDialog;

final class ActionLongClickListener implements View.OnLongClickListener {
    private ActionListActivity owner;

    ActionLongClickListener(ActionListActivity actionListActivity) {
        this.owner = actionListActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        Action actionForView = (Action) this.owner.getItemForView(view);
        if (actionForView instanceof ActionItem) {
            this.owner.clearSelection();
            this.owner.onItemClick(view);
            // Cleared so onActivityResult's final changeItem does not reapply an earlier action;
            // request 21 builds a fresh ActionItem instead.
            this.owner.editedAction = null;
            InfoEditorActivity.start(21, (ActionItem) actionForView, this.owner);
            return true;
        } else if (!actionForView.type.hasValueInput) {
            return false;
        } else {
            this.owner.clearSelection();
            this.owner.onItemClick(view);
            // Shared with onActivityResult, which overwrites this action's value for codes such as
            // 8, 9, 13 and 15, then calls changeItem on it.
            this.owner.editedAction = actionForView;
            LevelKey levelKey;
            switch (actionForView.type) {
                case TimerStartStop:
                    ActionConfig config = TimerActionActivity.parseActions(actionForView.value);
                    // An unparsable value or missing settings only shows a toast, but the press
                    // still counts as handled.
                    if (config == null || config.settings == null) {
                        MessageDialog.showToast(R.string.timer_not_configured, TimeStarterApp.instance);
                    } else if (!config.enabled || TimeStarterApp.appState.activityTracker.faceDisplayMode.getValue() == TimeSource.Timer) {
                        TimerActionActivity.launch(8, config.settings, this.owner);
                    } else {
                        MessageDialog.showToast(R.string.timer_not_time_source, TimeStarterApp.instance);
                    }
                    return true;
                case ScreenOffManagement:
                    IntervalActivity.start(ActionChooserActivity.parseInterval(actionForView.value), false, 9, this.owner);
                    return true;
                case SpeakText:
                    RadioChoiceActivity.launch(ActionKey.parse(actionForView.value), 19, this.owner);
                    return true;
                case ActionPanel:
                    List panels = PanelConfig.deserialize(TimeStarterApp.instance.settings.getPanels(), false);
                    // With exactly one saved panel no picker opens, though editedAction stays set.
                    if (panels.size() != 1) {
                        ActionPanelsLauncher.launchForResult(5, this.owner);
                    }
                    return true;
                case BrightnessSingleLevel:
                    // The controller gets no current level; on result code 13 the old LevelKey
                    // extra is copied into the new value.
                    SeekBarActivity.start(new BrightnessController(), 13, this.owner);
                    return true;
                case SwitchDpi:
                    DpiPickerActivity.startForDpi(7, this.owner);
                    return true;
                case SoundSingleLevels:
                    // The parsed extra picks the stream to control, and result code 15 copies it
                    // back into the new value.
                    levelKey = new LevelKey(actionForView.value);
                    SeekBarActivity.start(new StreamVolumeControl(levelKey.extra), 15, this.owner);
                    return true;
                case StarterSubSettings:
                    MainSettingsActivity.launch(0, true, this.owner, 12);
                    return true;
                case SystemSubSettings:
                    SystemSettingsPickerActivity.start(1, this.owner);
                    return true;
                case Vibrate:
                    NumberListActivity.launch(VibrationPattern.parse(actionForView.value), 17, this.owner);
                    return true;
                case CommandLine:
                    TextInfo textInfo = new TextInfo();
                    textInfo.text = actionForView.value;
                    TextRuleActivity.launch(textInfo, 18, this.owner);
                    return true;
                case PlaySound:
                    SoundPickerActivity.launchForResult(16, this.owner);
                    return true;
                // Other value-input types consume the press without opening an editor.
                default:
                    return true;
            }
        }
    }
}
