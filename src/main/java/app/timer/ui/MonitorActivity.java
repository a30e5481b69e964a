/*
 * Builds a vertically scrolling panel screen from the panel's list of actions, laying info items,
 * buttons and level sliders into horizontal rows, then keeps the info item views up to date.
 * populateLayout walks the actions once, opens rows as needed and records each info item view with
 * its ActionItem as the view tag. onResume closes or restarts the screen when the configuration
 * from resolvePanel differs from the current panel; otherwise it subscribes this activity to each
 * item's PartDescription and redraws the item, and onPause unsubscribes. onSettingChanged redraws
 * only the views whose field matches the changed setting.
 */
package app.timer.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.export.Equality;
import app.timestarter.TimeStarterApp;
import app.status.state.FaceListener;
import app.status.state.PartDescription;
import app.status.state.SettingKey;
import app.complication.model.Action;
import app.complication.model.ActionItem;
import app.complication.model.ActionType;
import app.complication.model.InfoField;
import app.complication.model.LabelIcon;
import app.complication.model.PanelConfig;
import app.complication.model.ValueAction;

public class MonitorActivity extends PanelActivity implements FaceListener {
    /**
     * Holds only views built for ActionItem entries, each tagged with its ActionItem; the
     * lifecycle and listener methods cast the tag back, so every view added here needs that tag.
     */
    private List itemViews = new ArrayList();
    private ScrollView scrollView;

    @Override
    protected final boolean isScrollable(int i) {
        // scrollView is only assigned in populateLayout, so that must run before this is queried.
        return this.scrollView.canScrollVertically(i);
    }

    @Override
    protected final void populateLayout() {
        // size is the number of buttons per row (see the reset at the bottom of the loop); zero is
        // treated as unset and defaults to two.
        if (this.panel.size == 0) {
            this.panel.size = 2;
        }
        this.scrollView = new ScrollView(this);
        this.scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        LinearLayout viewGroup = new LinearLayout(this);
        viewGroup.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        ((RelativeLayout.LayoutParams) viewGroup.getLayoutParams()).addRule(10);
        viewGroup.setOrientation(1);
        viewGroup.setGravity(17);
        Rect screenRect = getScreenRect(this);
        int width = screenRect.right - screenRect.left;
        int buttonsInRow = 0;
        int rowCount = 0;
        LinearLayout row = null;
        LinearLayout lastRow = null;
        boolean previousWasItem = false;
        // Trace with size 2 and actions button, button, button, slider: the first button opens a
        // row (count 1), the second joins it (count 2, reset to 0), the third opens a new row
        // (count 1), and the slider opens its own row and resets the count to 0.
        for (Action action : this.panel.actions) {
            LabelIcon labelIcon = null;
            ActionItem actionItem = null;
            int iconResource = 0;
            if (action instanceof ActionItem) {
                actionItem = (ActionItem) action;
            }
            // Only non-item actions need a resolved label and icon; items draw themselves from
            // their info.
            if (actionItem == null) {
                labelIcon = PickerActivity.resolveItemDisplay(new ValueAction(null, action.type, action.value), null, this);
                iconResource = getIconResource(action);
            }
            boolean visible = false;
            if (actionItem != null) {
                visible = actionItem.createInfo().newLine;
            }
            // Sliders always start a new row, buttons when the current row is full,
            // items when visible or following something that is not an item
            if (action.type == ActionType.SoundLevels || action.type == ActionType.BrightnessLevel
                    || actionItem == null && buttonsInRow == 0
                    || actionItem != null && (visible || !previousWasItem)) {
                row = new LinearLayout(this);
                row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                row.setOrientation(0);
                // rowCount only advances in dark theme, so just the first row there gets a top
                // margin of a quarter of the screen height.
                if (isDarkTheme() && rowCount++ == 0) {
                    ((LinearLayout.LayoutParams) row.getLayoutParams()).topMargin = (screenRect.bottom - screenRect.top) / 4;
                }
                lastRow = row;
                viewGroup.addView(row);
            }
            // A fresh builder per action, because getImageView below returns the image of the
            // button this builder just created.
            ItemViewBuilder itemViewFactory = new ItemViewBuilder(this);
            View view = null;
            if (actionItem != null) {
                view = itemViewFactory.addItemView(this.panel, actionItem, width, row);
            } else if (action.type != ActionType.SoundLevels && action.type != ActionType.BrightnessLevel) {
                View buttonView = itemViewFactory.addButtonItem(this.panel, action, labelIcon, width, null, row, null);
                ((LinearLayout.LayoutParams) buttonView.getLayoutParams()).weight = 1.0f;
                registerIconObserver(action, itemViewFactory.getImageView(), getResources());
                if (iconResource != 0) {
                    registerIconUpdate(action, itemViewFactory.getImageView());
                }
            } else {
                itemViewFactory.addSeekBarItem(this.panel, action, labelIcon, width, row);
            }
            // Any non-item action clears this, so an item that follows a button or slider always
            // opens a new row.
            previousWasItem = false;
            if (view != null) {
                this.itemViews.add(view);
                view.setTag(actionItem);
                previousWasItem = true;
            }
            if (action.type != ActionType.SoundLevels && action.type != ActionType.BrightnessLevel) {
                if (actionItem == null) {
                    buttonsInRow++;
                } else {
                    buttonsInRow = 0;
                }
            } else {
                buttonsInRow = 0;
            }
            // Once a row holds size buttons the count restarts at zero, forcing the next button
            // onto a new row.
            if (buttonsInRow == this.panel.size) {
                buttonsInRow = 0;
            }
        }
        // Mirrors the first row's top margin with a bottom margin on the last row, keeping the
        // dark-theme layout centered within the scroll area.
        if (lastRow != null && isDarkTheme()) {
            ((LinearLayout.LayoutParams) lastRow.getLayoutParams()).bottomMargin = (screenRect.bottom - screenRect.top) / 4;
        }
        // Order matters: the rows go into rootLayout, rootLayout becomes the scroll view's child,
        // and only then is the scroll view shown.
        this.rootLayout.addView(viewGroup);
        this.scrollView.addView(this.rootLayout);
        setContentView(this.scrollView);
    }

    @Override
    protected void onPause() {
        // Undoes the subscriptions from onResume so the paused activity no longer receives field
        // updates.
        int i = 0;
        while (i < this.itemViews.size()) {
            View view = (View) this.itemViews.get(i);
            ActionItem actionItem = (ActionItem) view.getTag();
            PartDescription partDescription = (PartDescription) TimeStarterApp.appState.valueByField.get(actionItem.kind);
            if (partDescription != null) {
                partDescription.removeListener(this);
            }
            i++;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the panel has since been disabled while this screen shows an enabled one, the screen
        // just closes.
        PanelConfig resolvePanel = resolvePanel(false);
        if (resolvePanel != null && this.panel != null) {
            if (!resolvePanel.enabled && this.panel.enabled) {
                finish();
                return;
            }
            if (resolvePanel.enabled) {
                boolean changed = resolvePanel.sizeType != this.panel.sizeType
                        || !Equality.listsEqual(resolvePanel.positions, this.panel.positions)
                        || resolvePanel.color != this.panel.color
                        || resolvePanel.size != this.panel.size
                        || resolvePanel.offset != this.panel.offset;
                // Actions are compared twice: only when they differ from resolvePanel(false) is
                // the panel re-resolved with true and compared again, and the change counts only
                // if both differ; the re-resolved config is then the one restarted.
                if (!changed && !Equality.listsEqual(resolvePanel.actions, this.panel.actions)
                        && !Equality.listsEqual((resolvePanel = resolvePanel(true)).actions, this.panel.actions)) {
                    changed = true;
                }
                // The configuration changed: reopen the panel with it
                if (changed) {
                    finish();
                    startPanel(resolvePanel.id.intValue(), this.activePanel, false, this);
                    return;
                }
            }
        }
        // Processor load fields get no listener, so their views are only refreshed here, once per
        // resume.
        if (this.itemViews.size() != 0) {
            int i = 0;
            while (i < this.itemViews.size()) {
                View view = (View) this.itemViews.get(i);
                PartDescription partDescription;
                ActionItem actionItem = (ActionItem) view.getTag();
                if (actionItem.kind == InfoField.ProcessorLoad1 || actionItem.kind == InfoField.ProcessorLoad10) {
                    partDescription = null;
                } else {
                    partDescription = (PartDescription) TimeStarterApp.appState.valueByField.get(actionItem.kind);
                }
                if (partDescription != null) {
                    partDescription.addListener(this);
                }
                // Legacy kinds are drawn as an icon and the rest as text; the casts assume
                // addItemView built an ImageView or TextView to match.
                if (actionItem.kind.isLegacy) {
                    ((ImageView) view).setImageDrawable(InfoEditorActivity.getIcon(actionItem.kind, this));
                } else {
                    ((TextView) view).setText(InfoEditorActivity.getText(actionItem.kind, actionItem.createInfo(), this));
                }
                i++;
            }
        }
    }

    @Override
    public final void onSettingChanged(SettingKey settingKey) {
        // Maps the changed setting to its field so only views showing that field are redrawn,
        // compared by identity below.
        InfoField infoField = (InfoField) TimeStarterApp.appState.fieldByName.get(settingKey);
        for (int i = 0; i < this.itemViews.size(); i++) {
            View view = (View) this.itemViews.get(i);
            ActionItem actionItem = (ActionItem) view.getTag();
            if (actionItem.kind == infoField) {
                if (actionItem.kind.isLegacy) {
                    ((ImageView) view).setImageDrawable(InfoEditorActivity.getIcon(actionItem.kind, this));
                } else {
                    ((TextView) view).setText(InfoEditorActivity.getText(actionItem.kind, actionItem.createInfo(), this));
                }
            }
        }
    }
}
