/*
 * Removes the selected tile, if there is one. It finds the first child whose WidgetData tag is
 * selected, deletes the matching entry from the panel's saved list, releases its widget id and
 * saves the list. It then removes the view, hides the remove button and recomputes margins.
 * Nothing changes when no tile is selected.
 */
package app.timer.ui;

import android.view.View;

import app.complication.model.WidgetData;

import java.util.List;

final class RemoveWidgetClickListener
implements View.OnClickListener
{
    private WidgetsLauncher panel;

    RemoveWidgetClickListener(WidgetsLauncher panel_)
    {
        panel = panel_;
    }

    @Override
    public final void onClick(View view)
    {
        BaseActivity.bounceView(view);

        int selectedIndex = -1;
        for (int i = 0; i < panel.widgetContainer.getChildCount(); i++) {
            WidgetData tag = (WidgetData) panel.widgetContainer.getChildAt(i).getTag();
            if (tag.selected) {
                selectedIndex = i;
                break;
            }
        }

        if (selectedIndex >= 0) {
            View view2 = panel.widgetContainer.getChildAt(selectedIndex);
            WidgetData tag = (WidgetData) view2.getTag();
            // The list is matched by component name, not by index, because onResume skips entries
            // without a provider, so view and list positions can differ. If two entries share a
            // component, only the first is removed.
            List<WidgetData> panelWidgets = WidgetData.loadPanelWidgets(panel.panelId);
            for (int i = 0; i < panelWidgets.size(); i++) {
                WidgetData widgetEntry = panelWidgets.get(i);
                if (widgetEntry.getComponentName().equals(tag.getComponentName())) {
                    panelWidgets.remove(i);
                    WidgetHostActivity.getHost(panel).deleteAppWidgetId(widgetEntry.getWidgetId());
                    break;
                }
            }
            WidgetData.savePanelWidgets(panel.panelId, panelWidgets);

            panel.widgetContainer.removeViewAt(selectedIndex);
            panel.removeButton.setVisibility(View.GONE);
            panel.updateMargins();
        }
    }
}
