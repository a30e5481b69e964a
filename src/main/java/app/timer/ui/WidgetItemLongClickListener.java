/*
 * Toggles selection of the long-pressed tile while keeping at most one tile selected. The tile
 * flips its WidgetData.selected flag and background, every other selected tile is cleared and
 * sunk, and the remove button is visible only while a tile is selected.
 */
package app.timer.ui;

import android.view.View;
import android.view.ViewGroup;

import app.complication.model.WidgetData;

final class WidgetItemLongClickListener
implements View.OnLongClickListener
{
    private WidgetsLauncher panel;

    WidgetItemLongClickListener(WidgetsLauncher panel_)
    {
        panel = panel_;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        BaseActivity.bounceView(view);

        // Walk up to the direct child of the widget container.
        View item = view;
        // The listener may sit on a view nested inside the tile. Climbing parents until reaching
        // widgetContainer leaves item as the container's direct child, which carries the tag.
        for (View current = view; panel.widgetContainer != current; current = (View) current.getParent()) {
            item = current;
        }

        int selectedIndex = -1;
        for (int i = 0; i < panel.widgetContainer.getChildCount(); i++) {
            if (panel.widgetContainer.getChildAt(i) == item) {
                selectedIndex = i;
                break;
            }
        }

        ViewGroup tile = (ViewGroup) panel.widgetContainer.getChildAt(selectedIndex);
        WidgetData tag = (WidgetData) tile.getTag();
        boolean select = !tag.selected;
        tag.selected = select;
        if (select) {
            BaseActivity.applyRaisedBackground(tile.getChildAt(0));
        } else {
            BaseActivity.applySunkenBackground(tile.getChildAt(0));
        }
        for (int i = 0; i < panel.widgetContainer.getChildCount(); i++) {
            if (selectedIndex == i) {
                continue;
            }
            WidgetData tag2 = (WidgetData) panel.widgetContainer.getChildAt(i).getTag();
            if (tag2.selected) {
                ViewGroup view2 = (ViewGroup) panel.widgetContainer.getChildAt(i);
                WidgetData tag3 = (WidgetData) view2.getTag();
                tag3.selected = false;
                BaseActivity.applySunkenBackground(view2.getChildAt(0));
            }
        }
        panel.removeButton.setVisibility(select ? View.VISIBLE : View.GONE);

        // Returning false means the click still fires when the finger lifts, and this flag makes
        // WidgetItemClickListener swallow that click instead of opening the widget.
        panel.ignoreNextClick = true;
        return false;
    }
}
