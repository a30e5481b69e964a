/*
 * Edits one scenario held in the static currentItem and validates it. The caller saves it
 * afterwards. startEdit sets currentItem and launches this form, and layoutContent fills the
 * fields from it. The three button listeners open rule and action editors, and their results
 * return through onActivityResult into currentItem. canFinish copies the name and enabled flag
 * into currentItem and sets RESULT_OK. The caller then reads the scenario through getCurrentItem.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.List;

import app.timestarter.TimeStarterApp;
import app.complication.model.Scenario;

public class ItemEditActivity extends FormActivity {
    /**
     * Shared with the button listeners, which read its lists. When it is null, layoutContent
     * creates a new, enabled scenario.
     */
    static Scenario currentItem;
    private CheckBox activeBox;

    private EditText nameInput;

    public static void startEdit(Scenario scenario, int requestCode, Activity owner) {
        currentItem = scenario;
        Activity activity = owner;
        activity.startActivityForResult(new Intent(activity, ItemEditActivity.class), requestCode);
    }

    public static Scenario getCurrentItem() {
        return currentItem;
    }

    @Override
    protected final void layoutContent(boolean darkTheme, Rect bounds, LinearLayout contentLayout) {
        if (currentItem == null) {
            currentItem = new Scenario(null);
            currentItem.enabled = true;
        }
        // The name field starts empty for a scenario that has no text yet.
        this.nameInput = addEditTextFull(R.string.name_of_scenario, null, false, 15, 0, 5, currentItem.text != null ? currentItem.text : "", contentLayout);
        this.activeBox = addCheckBoxWithMargins(R.string.disabled_description, null, 5, 5, 0, contentLayout);
        Button detailsButton = addButton(R.string.when_scenario, null, 5, 0, 5, contentLayout);
        addTextView(R.string.scenario_runs, 5, 0, 5, contentLayout);
        LinearLayout buttonLayout = createColumn(this, 5);
        contentLayout.addView(buttonLayout);
        Button startButton = addButton(R.string.start, null, 5, 0, 5, buttonLayout);
        Button stopButton = addButton(R.string.stop, null, 0, 5, 5, buttonLayout);
        // the box is checked when the scenario is disabled
        if (!currentItem.enabled) {
            this.activeBox.setChecked(true);
        }
        detailsButton.setOnClickListener(new ItemEditDetailsClickListener(this));
        startButton.setOnClickListener(new ItemEditStartClickListener(this));
        stopButton.setOnClickListener(new ItemEditStopClickListener(this));
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Request 1 fills trueActions, 2 fills falseActions and 3 fills the conditions, matching
        // the three listeners. Results other than RESULT_OK leave the scenario unchanged.
        if (i2 == -1) {
            switch (i) {
                case 1:
                    currentItem.trueActions = ActionListActivity.parseActions(intent);
                    return;
                case 2:
                    currentItem.falseActions = ActionListActivity.parseActions(intent);
                    return;
                case 3:
                    // Conditions come from RuleListActivity's static selection, not from the
                    // returned intent.
                    currentItem.conditions = RuleListActivity.findSelectedIndex();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected final boolean canFinish() {
        // The name is trimmed before it is stored, so a name of only spaces counts as missing.
        currentItem.text = this.nameInput.getText().toString().trim();
        if (currentItem.text.equals("")) {
            showResourceMessage(R.string.missed_scenario_name);
            return false;
        }
        // Names are checked against the stored list. A stored entry whose order equals the current
        // one is the scenario being edited, so it is skipped.
        List<Scenario> items = Scenario.parseList(TimeStarterApp.instance.settings.getConditionals());
        Iterator it = items.iterator();
        while (it.hasNext()) {
            Scenario it1 = (Scenario) it.next();
            if (it1.order != null && !it1.order.equals(currentItem.order) && it1.text.equals(currentItem.text)) {
                showResourceMessage(R.string.scenario_with_same_name_exists);
                return false;
            }
        }
        // Checks run in this order: name, duplicate name, conditions, then at least one start or
        // stop action. The first failure shows its message and keeps the form open.
        if (currentItem.conditions.size() == 0) {
            showResourceMessage(R.string.missed_description_of_scenario);
            return false;
        } else if (currentItem.falseActions.size() == 0 && currentItem.trueActions.size() == 0) {
            showResourceMessage(R.string.missed_runs_of_scenario);
            return false;
        } else {
            // A new scenario gets one more than the largest stored order. Stored orders 1, 4 and 2
            // give 5, and an empty list gives 1.
            if (currentItem.order == null) {
                int max = 0;
                for (Scenario scenario : items) {
                    if (max < scenario.order) {
                        max = scenario.order;
                    }
                }
                currentItem.order = max + 1;
            }
            // The enabled flag is written only after every check has passed.
            currentItem.enabled = !this.activeBox.isChecked();
            setResult(-1);
            return true;
        }
    }
}
