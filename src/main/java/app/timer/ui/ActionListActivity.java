package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.complication.model.Action;
import app.complication.model.ActionItem;
import app.complication.model.ActionType;
import app.complication.model.InfoField;
import app.complication.model.LabelIcon;
import app.complication.model.PanelAction;
import app.complication.model.ValueAction;
import app.face.render.LevelKey;

public class ActionListActivity extends ListEditorActivity {
    private static List actionsList;
    private static boolean excludeDefaults;
    private static boolean showHidden;
    private List actions = new ArrayList();
    Action editedAction;

    public static void start(List list, boolean z, boolean z2, int i, Activity activity) {
        actionsList = list;
        excludeDefaults = z;
        showHidden = z2;
        Intent intent = new Intent(activity, ActionListActivity.class);
        activity.startActivityForResult(intent, i);
    }

    public static List parseActions(Intent intent) {
        List list = new ArrayList();
        String stringExtra = intent.getStringExtra("actionsExtraName");
        if (stringExtra != null && !"".equals(stringExtra.trim())) {
            // Actions are stored as one string separated by NUL characters
            for (String parse : stringExtra.split("\u0000")) {
                Action parse2 = Action.parse(parse);
                if (parse2 instanceof ActionItem) {
                    list.add((ActionItem) parse2);
                } else {
                    list.add(new PanelAction(null, null, parse2.type, parse2.value));
                }
            }
        }
        return list;
    }

    @Override
    protected final void setupContent() {
        if (actionsList != null) {
            for (int i = 0; i < actionsList.size(); i++) {
                if (!excludeDefaults || !(actionsList.get(i) instanceof ActionItem)) {
                    this.actions.add((Action) actionsList.get(i));
                }
            }
        }
        super.setupContent();
    }

    @Override
    protected final List loadItems() {
        return this.actions;
    }

    @Override
    protected final void onAddClicked() {
        clearSelection();
        this.editedAction = null;
        if (excludeDefaults) {
            ActionPickerActivity.startPicker(22, showHidden, this);
        } else {
            ActionPanelActivity.launchForResult(20, this);
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        if (i2 != -1) {
            return;
        }
        if (i == 15) {
            LevelKey levelKey = SeekBarActivity.settingsFromIntent(intent);
            levelKey.extra = new LevelKey(this.editedAction.value).extra;
            this.editedAction.value = levelKey.toString();
        } else if (i == 13) {
            LevelKey levelKey = SeekBarActivity.settingsFromIntent(intent);
            levelKey.extra = new LevelKey(this.editedAction.value).extra;
            this.editedAction.value = levelKey.toString();
        } else if (i == 9) {
            int line1 = IntervalActivity.getInterval(intent);
            int levelForData = IntervalActivity.getSecondInterval(intent);
            ScreenOffTarget parseTarget = ActionChooserActivity.parseTarget(this.editedAction.value);
            this.editedAction.value = ActionChooserActivity.buildActionData(parseTarget, line1, levelForData);
        } else if (i == 8) {
            this.editedAction.value = TimerActionActivity.extractActionData(intent);
        } else if (i == 7) {
            this.editedAction.value = DpiPickerActivity.getDpiFromIntent(intent) + "";
        } else if (i == 1) {
            this.editedAction.value = SystemSettingsPickerActivity.getSelectedField(intent);
        } else if (i == 12) {
            this.editedAction.value = MainSettingsActivity.getActionString(intent);
        } else if (i == 5) {
            this.editedAction.value = ActionPanelsLauncher.getPanelId(intent) + "";
        } else if (i == 16) {
            this.editedAction.value = SoundPickerActivity.readSoundData(intent).toString();
        } else if (i == 17) {
            this.editedAction.value = NumberListActivity.readData(intent).toString();
        } else if (i == 18) {
            this.editedAction.value = TextRuleActivity.getPendingRule().toString();
        } else if (i == 19) {
            this.editedAction.value = RadioChoiceActivity.getPendingSettings().toString();
        } else {
            ActionType actionFromIntent = ActionPickerActivity.actionFromIntent(intent);
            if (actionFromIntent == ActionType.ShowNextIndicator || actionFromIntent == ActionType.ShowPreviousIndicator) {
                return;
            }
            if (20 == i || 22 == i) {
                Action action;
                if (actionFromIntent == null) {
                    InfoField category = CategoryActivity.categoryFromIntent(intent);
                    String infoDataExtra = InfoEditorActivity.getInfoDataExtra(intent);
                    action = new ActionItem(category, infoDataExtra);
                } else {
                    action = new Action(actionFromIntent, ActionPickerActivity.dataFromIntent(intent));
                }
                addItem(action);
            } else if (21 == i) {
                InfoField category = InfoEditorActivity.getCategoryExtra(intent);
                String infoDataExtra = InfoEditorActivity.getInfoDataExtra(intent);
                changeItem(new ActionItem(category, infoDataExtra));
            }
        }
        if (this.editedAction != null) {
            changeItem(this.editedAction);
        }
    }

    @Override
    protected final void onDoneClicked() {
        List currentItems = getItems();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < currentItems.size(); i++) {
            if (i > 0) {
                stringBuilder.append("\u0000");
            }
            stringBuilder.append(Action.serialize((Action) currentItems.get(i)));
        }
        Intent intent = new Intent();
        intent.putExtra("actionsExtraName", stringBuilder.toString());
        setResult(-1, intent);
        finish();
    }

    @Override
    protected final boolean allowsMultiple() {
        return true;
    }

    @Override
    protected final boolean showsActions() {
        return true;
    }

    @Override
    protected final View createItemView(Object obj) {
        LabelIcon labelIcon;
        Action action = (Action) obj;
        if (action.type == ActionType.SoundLevels) {
            labelIcon = StreamPickerActivity.describeStream(action, this);
        } else if (action instanceof ActionItem) {
            labelIcon = CategoryActivity.createEntry((ActionItem) action, getResources());
        } else {
            labelIcon = PickerActivity.resolveItemDisplay(new ValueAction(null, action.type, action.value), null, this);
        }
        return createIconItemLongClick(labelIcon.iconRes, labelIcon.textRes, labelIcon.icon, labelIcon.text, 0, null, 0, 0, this, new ActionItemClickListener(this), new ActionLongClickListener(this));
    }
}
