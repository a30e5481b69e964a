package app.timer.ui;

import app.complication.model.ActionType;
import app.complication.model.Action;
import app.complication.model.GlobalAction;
import app.complication.model.LabelIcon;
import app.complication.model.ValueAction;
import app.timestarter.TimeStarterApp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ButtonListActivity extends BaseActionActivity {
  public static void start(Context context) {
    Intent i = new Intent(context, ButtonListActivity.class);
    context.startActivity(i);
  }

  @Override
  protected final List createItems(LinearLayout layout) {
    List globals = loadEntries();
    List result = new ArrayList();
    for (ButtonAction button : ButtonAction.values()) {
      String hintSource = null;
      int hintRes = 0;
      for (Object o : globals) {
        GlobalAction global = (GlobalAction) o;
        if (global.type == button) {
          LabelIcon labelIcon = PickerActivity
              .resolveItemDisplay(new ValueAction(null, global.action.type, global.action.value), null, this);
          if (labelIcon != null) {
            hintSource = labelIcon.text;
            hintRes = labelIcon.textRes;
          }
        }
      }
      View view = createButtonView(button, hintSource, hintRes);
      layout.addView(view);
      result.add(view);
    }
    return result;
  }

  private View createButtonView(ButtonAction button, String hintSource, int hintRes) {
    View result = createIconItem(button.iconRes, button.labelRes, null, null, hintRes, hintSource,
        button.ordinal() + 1, 0, this, new ButtonClickListener(this, button));
    result.setTag(button);
    return result;
  }

  public static List loadEntries() {
    List result = TimeStarterApp.instance.pending;
    if (result == null) {
      String buttons = TimeStarterApp.instance.settings.getActionsString();
      result = new ArrayList();
      if (buttons != null) {
        for (String button : buttons.split("\u0001")) {
          result.add(new GlobalAction(button));
        }
      }
    }
    return result;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode != RESULT_OK) {
      return;
    }
    ActionType resultType = ActionPickerActivity.actionFromIntent(data);
    String resultValue = ActionPickerActivity.dataFromIntent(data);
    Action action = new Action(resultType, resultValue);
    ButtonAction button = ButtonAction.values()[requestCode - 1];
    GlobalAction global = new GlobalAction(button, action);
    List globals = loadEntries();
    boolean found = false;
    for (int i = 0; i < globals.size(); i++) {
      if (((GlobalAction) globals.get(i)).type == button) {
        globals.set(i, global);
        found = true;
        break;
      }
    }
    if (!found) {
      globals.add(global);
    }

    StringBuilder builder = new StringBuilder();
    for (Object o : globals) {
      if (builder.length() > 0) {
        builder.append("\u0001");
      }
      GlobalAction global2 = (GlobalAction) o;
      global2.appendTo(builder);
    }
    String result = builder.toString();
    TimeStarterApp.instance.settings.setActionsString(result);
    TimeStarterApp.instance.pending = globals;

    LabelIcon labelIcon = PickerActivity.resolveItemDisplay(
        new ValueAction(null, resultType, resultValue), null, this);
    View newView = createButtonView(button, labelIcon.text, labelIcon.textRes);
    for (int i = 0; i < contentLayout.getChildCount(); i++) {
      if (contentLayout.getChildAt(i).getTag() == button) {
        contentLayout.removeViewAt(i);
        contentLayout.addView(newView, i);
        return;
      }
    }
  }

  public static boolean hasArmGesture() {
    for (Object o : loadEntries()) {
      GlobalAction global = (GlobalAction) o;
      if (global.type == ButtonAction.ArmTwist) {
        return true;
      }
      if (global.type == ButtonAction.ArmUp) {
        return true;
      }
    }
    return false;
  }
}
