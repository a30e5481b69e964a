/*
 * Shows a panel's actions as icons placed on the screen, either in a square grid or on one or two
 * rings, and in edit mode lets each icon cell be reassigned. Each IconSlot in panel.positions
 * links a cell id (col) to an index into panel.actions (row); cells are numbered in the order the
 * layout code visits them. In edit mode a tapped cell is remembered in iconView and the action
 * picker is started, and onActivityResult then updates panel.positions and panel.actions and
 * redraws that one icon. Outside edit mode taps go to PanelActivity and placed icons get update
 * observers.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.complication.model.Action;
import app.complication.model.ActionItem;
import app.complication.model.ActionType;
import app.complication.model.IconSlot;
import app.complication.model.LabelIcon;
import app.complication.model.PanelAction;
import app.complication.model.PanelConfig;
import app.complication.model.PanelLayout;
import app.complication.model.ValueAction;

public class IconEditActivity extends PanelActivity {
    private ImageView iconView;

    /**
     * Hands the panel over through the static fallbackPanel and opens this screen with the edit
     * flag set, under request code 6.
     */
    public static void startEditMode(PanelConfig panel, int panelType, Activity activity) {
        fallbackPanel = panel;
        Intent takeIntent = new Intent(activity, IconEditActivity.class);
        takeIntent.putExtra("editModeExtraName", true);
        activity.startActivityForResult(takeIntent, 6);
    }

    @Override
    protected final void populateLayout() {
        // Read once here and passed down, so every cell in this layout uses the same edit mode.
        final boolean editFlag = initTouchController();
        final RelativeLayout internalLayout = new RelativeLayout(this);
        // -1, -1 is MATCH_PARENT for both sides, so the icon layer covers the whole root.
        internalLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        rootLayout.addView(internalLayout);
        setContentView(rootLayout);
        Rect screenRect = getScreenRect(this);
        final int layoutWide = screenRect.right - screenRect.left;
        final int layoutHeight = screenRect.bottom - screenRect.top;
        final int iconSize = ItemViewBuilder.computeIconSize(panel, layoutWide);
        layoutIcons(layoutWide, layoutHeight, iconSize, editFlag, internalLayout);
    }

    private boolean initTouchController() {
        // An intent without the extra means normal, non-edit use.
        return getIntent().getBooleanExtra("editModeExtraName", false);
    }

    @Override
    public final void onActionClicked(Action action, View button, ImageView imageView) {
        if (!initTouchController())
            super.onActionClicked(action, button, imageView);
        else {
            // Must be set before the picker returns, because onActivityResult reads the cell id
            // from this view and redraws it.
            iconView = imageView;
            ActionPickerActivity.startPicker(1, false, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled picker leaves the panel unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        ActionType action = ActionPickerActivity.actionFromIntent(result);
        String actionData = ActionPickerActivity.dataFromIntent(result);
        // The icon's tag is read as the cell id and compared against slot.col below.
        final int iconId = (Integer) iconView.getTag();
        for (int i = 0; i < panel.positions.size(); i++) {
            IconSlot slot = panel.positions.get(i);
            // Slots whose row points past the end of actions are skipped, so a stale slot for this
            // cell is treated as no slot.
            if (slot.col == iconId && slot.row < panel.actions.size()) {
                if (action == ActionType.NoAction) {
                    panel.positions.remove(i);
                    // Removing an action shifts later actions down one index, so the loop below
                    // decrements every row above it; with actions [A, B, C], removing row 1 makes
                    // C index 1 and its slot row 2 becomes 1.
                    panel.actions.remove(slot.row);
                    for (int j = 0; j < panel.positions.size(); j++) {
                        IconSlot other = panel.positions.get(j);
                        if (other.row > slot.row)
                            other.row--;
                    }
                } else panel.actions.set(slot.row, new PanelAction(null, panel.id, action, actionData));
                applyAction(action, actionData);
                return;
            }
        }
        // An empty cell cleared to no action needs no change.
        if (action == ActionType.NoAction) return;
        // The slot is added before the action, so actions.size() is the index the new action gets.
        panel.positions.add(new IconSlot(panel.actions.size(), iconId));
        panel.actions.add(new PanelAction(null, panel.id, action, actionData));
        applyAction(action, actionData);
    }

    private void applyAction(ActionType action, String actionData) {
        LabelIcon li;
        // Clearing a cell draws the grey placeholder at the same size the layout uses.
        if (action == ActionType.NoAction) {
            Rect screenRect = getScreenRect(this);
            int layoutWide = screenRect.right - screenRect.left;
            int iconSize = ItemViewBuilder.computeIconSize(panel, layoutWide);
            li = createPlaceholder(iconSize);
        } else
            li = PickerActivity.resolveItemDisplay(new ValueAction(null, action, actionData), null, this);
        // A drawable from the resolved item wins over the resource id; the caption falls back to
        // the string resource when no text was resolved.
        if (li.icon != null)
            iconView.setImageDrawable(li.icon);
        else iconView.setImageResource(li.iconRes);
        if (li.text == null)
            li.text = getResources().getString(li.textRes);
        ItemViewBuilder.setCaptionText(iconView, li.text);
    }

    private void layoutIcons(final int layoutWide, final int layoutHeight, final int iconSize, final boolean edit, final RelativeLayout internalLayout) {
        // With no saved positions, each placeable action in order gets the next cell id; for
        // actions [A, an ActionItem, B] this gives A cell 0 and B cell 1, pointing at action
        // indexes 0 and 2.
        if (panel.positions.size() == 0) {
            for (int i = 0; i < panel.actions.size(); i++) {
                Action action = panel.actions.get(i);
                if (isPlaceable(action))
                    panel.positions.add(new IconSlot(i, panel.positions.size()));
            }
        }
        RelativeLayout.LayoutParams layoutParams;
        if (panel.panelType == PanelLayout.Square) {
            // Each of panel.size columns is this wide, and margin centres the icon in it.
            int horizontalWidthOfIcons = layoutWide / panel.size;
            int margin = (horizontalWidthOfIcons - iconSize) / 2;
            int stride = iconSize + (margin << 1);
            // Despite the name, this is the vertical offset: the height left over after whole rows
            // is split between top and bottom.
            int startX = (layoutHeight % stride) / 2;
            int cycles = layoutHeight / stride;
            // Cells are numbered row by row. With width 1000, size 4, icon 200 and height 1100:
            // column 250, margin 25, stride 250, offset 50, 4 rows; cell 5 lands at left 275, top
            // 325.
            for (int id = 0; id < cycles * panel.size; id++) {
                layoutParams = placeIcon(id, layoutWide, edit, internalLayout);
                if (layoutParams == null) {
                    // Outside edit mode an empty cell stays blank, while in edit mode it gets a
                    // placeholder that can be tapped to assign an action.
                    if (!edit) continue;
                    layoutParams = placeActionIcon(layoutWide, iconSize, id, internalLayout);
                }
                layoutParams.leftMargin = margin + stride * (id % panel.size);
                layoutParams.topMargin = startX + margin + stride * (id / panel.size);
            }
        } else {
            double ringRadius;
            int horizontalWidthOfIcons;
            // icons inside the outer ring: 1 is a single center icon, more form an inner ring
            int innerCount = 0;
            // Sizes 2 to 5 set the outer ring count and its radius as a fraction of the screen;
            // size 4 adds a centre cell 8 and size 5 an inner ring of cells 12 to 17.
            switch (panel.size) {
                case 2:
                    horizontalWidthOfIcons = 4;
                    ringRadius = .25;
                    break;
                case 3:
                    horizontalWidthOfIcons = 6;
                    ringRadius = .3;
                    break;
                case 4:
                    horizontalWidthOfIcons = 8;
                    ringRadius = .35;
                    innerCount = 1;
                    break;
                case 5:
                    horizontalWidthOfIcons = 12;
                    ringRadius = .4;
                    innerCount = 6;
                    break;
                default: throw new IllegalArgumentException("Unexpected icon number - " + panel.size);
            }
            // panel.locked is passed as alignOffset and rotates the ring by half a step.
            placeRing(ringRadius, horizontalWidthOfIcons, 0, layoutWide, layoutHeight, iconSize, edit, panel.locked, internalLayout);
            if (innerCount > 1) {
                placeRing(0.2, 6, 12, layoutWide, layoutHeight, iconSize, edit, panel.locked, internalLayout);
            } else if (innerCount == 1) {
                layoutParams = placeIcon(8, layoutWide, edit, internalLayout);
                if (layoutParams == null && edit)
                    layoutParams = placeActionIcon(layoutWide, iconSize, 8, internalLayout);
                // Stays null when the centre cell is empty outside edit mode.
                if(layoutParams != null) {
                    layoutParams.leftMargin = layoutWide / 2 - iconSize / 2;
                    layoutParams.topMargin = layoutHeight / 2 - iconSize / 2;
                }
            }
        }
    }

    private RelativeLayout.LayoutParams placeIcon(int id, int layoutWide,
                                                  boolean edit,
                                                  RelativeLayout internalLayout) {
        int extra;
        for (int i = 0; i < panel.positions.size(); i++) {
            IconSlot slot = panel.positions.get(i);
            // Finds the slot for this cell; an unplaceable action returns null, so the caller
            // treats the cell as empty.
            if (slot.col == id && slot.row < panel.actions.size()) {
                if (!isPlaceable(panel.actions.get(slot.row)))
                    return null;
                Action action = panel.actions.get(slot.row);
                LabelIcon labelIcon = PickerActivity.resolveItemDisplay(new ValueAction(null, action.type, action.value), null, this);
                // getIconResource is only consulted outside edit mode, so edit-mode icons get no
                // update registration.
                extra = edit ? 0 : getIconResource(action);
                ItemViewBuilder itemViewFactory = new ItemViewBuilder(this);
                View itemView = itemViewFactory.addButtonItem(panel, action, labelIcon, layoutWide, Integer.valueOf(slot.col), null, internalLayout);
                if (!edit)
                    registerIconObserver(action, itemViewFactory.getImageView(), getResources());
                if (!edit && extra != 0)
                    registerIconUpdate(action, itemViewFactory.getImageView());
                // The caller positions the view by setting margins on these params.
                return (RelativeLayout.LayoutParams) itemView.getLayoutParams();
            }
        }
        return null;
    }

    /**
     * Action items, actions without a type, and the sound-level and brightness-level types are
     * never laid out as icons.
     */
    private static boolean isPlaceable(Action action) {
        if (action instanceof ActionItem) return false;
        if (action.type == null) return false;
        if (action.type == ActionType.SoundLevels) return false;
        return action.type != ActionType.BrightnessLevel;
    }

    private void placeRing(double ringRadius, int horizontalWidthOfIcons, int startFrom, int layoutWide, int layoutHeight, int iconSize, boolean edit, boolean alignOffset, RelativeLayout internalLayout) {
        RelativeLayout.LayoutParams layoutParams;
        double left = 0.0D;
        // Angle between neighbours is 2π over the count; for 8 icons that is about 0.785 rad, and
        // the locked offset starts at about 0.393.
        double stride = 6.283185307179586D / horizontalWidthOfIcons;
        if (alignOffset) left = stride / 2.0D;
        int startX = layoutWide / 2;
        int startY = layoutHeight / 2;
        int i = startFrom;
        for (int j = 0; j < horizontalWidthOfIcons; left += stride) {
            // Width and height scale the radius separately, so on a non-square screen the ring is
            // an ellipse. Angle 0 is to the right of centre and, with y growing downward, angles
            // advance clockwise; half the icon size is subtracted to centre each icon on its
            // point.
            int x = (int) (ringRadius * layoutWide * Math.cos(left) + startX);
            int y = (int) (ringRadius * layoutHeight * Math.sin(left) + startY);
            layoutParams = placeIcon(i, layoutWide, edit, internalLayout);
            if (layoutParams == null) {
                if (edit) {
                    layoutParams = placeActionIcon(layoutWide, iconSize, i, internalLayout);
                    layoutParams.leftMargin = x - iconSize / 2;
                    layoutParams.topMargin = y - iconSize / 2;
                }
            } else {
                layoutParams.leftMargin = x - iconSize / 2;
                layoutParams.topMargin = y - iconSize / 2;
            }

            // Cell ids run on from startFrom, so the inner ring continues after the outer ring's
            // ids.
            ++i;
            ++j;
        }
    }

    private RelativeLayout.LayoutParams placeActionIcon(int layoutWide, int iconSize, int id, RelativeLayout internalLayout) {
        LabelIcon labelIcon = createPlaceholder(iconSize);
        // The placeholder is built with an ActionPanel action and the cell id, like a real icon,
        // so an action can later be assigned to it.
        Action plus = new Action(ActionType.ActionPanel, null);
        ItemViewBuilder itemViewFactory = new ItemViewBuilder(this);
        View itemView = itemViewFactory.addButtonItem(panel, plus, labelIcon, layoutWide, Integer.valueOf(id), null, internalLayout);
        return (RelativeLayout.LayoutParams) itemView.getLayoutParams();
    }

    private LabelIcon createPlaceholder(int iconSize) {
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        // The fill colour depends on isSelectableMode for the panel colour: light grey when it is
        // true, darker grey otherwise.
        if (isSelectableMode(panel.color))
            shape.getPaint().setColor(0xFFaaaaaa);
        else shape.getPaint().setColor(0xFF666666);
        shape.setIntrinsicHeight(iconSize);
        shape.setIntrinsicWidth(iconSize);
        return new LabelIcon(null, shape, R.string.no_action_label, 0);
    }

    @Override
    protected final boolean isScrollable(int panelType) {
        // The icon positions are worked out from the fixed screen size, so this screen never
        // scrolls.
        return false;
    }
}
