/*
 * Allocates a new widget id from the shared host and opens the system widget picker with it. The
 * result returns to WidgetsLauncher.onActivityResult as request code 1, which deletes the id if
 * the pick is cancelled.
 */
package app.timer.ui;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

final class AddWidgetClickListener
implements View.OnClickListener
{
    private WidgetsLauncher panel;

    AddWidgetClickListener(WidgetsLauncher panel_)
    {
        panel = panel_;
    }

    @Override
    public final void onClick(View view)
    {
        BaseActivity.bounceView(view);

        AppWidgetHost host = WidgetHostActivity.getHost(panel);
        int appWidgetId = host.allocateAppWidgetId();
        panel.pendingWidgetId = appWidgetId;
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        panel.startActivityForResult(pickIntent, 1);
    }
}
