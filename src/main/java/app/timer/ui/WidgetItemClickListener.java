/*
 * Opens the tapped widget through WidgetHostActivity.launchForPanel for the current panel. If a
 * long-press has just happened, the flag is cleared instead and this one click is swallowed.
 */
package app.timer.ui;

import android.view.View;

import app.complication.model.WidgetData;

final class WidgetItemClickListener
implements View.OnClickListener
{
    private WidgetsLauncher panel;
    private final WidgetData widgetEntry;

    WidgetItemClickListener(WidgetsLauncher panel_, WidgetData widgetEntry_)
    {
        panel = panel_;
        widgetEntry = widgetEntry_;
    }

    @Override
    public final void onClick(View view)
    {
        if (panel.ignoreNextClick) {
            panel.ignoreNextClick = false;
            return;
        }
        BaseActivity.bounceView(view);

        WidgetHostActivity.launchForPanel(widgetEntry.packageName, widgetEntry.className,
                panel.panelId, panel);
    }
}
