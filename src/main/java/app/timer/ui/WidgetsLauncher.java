/*
 * Shows the app widgets saved for one panel and lets the user add, open or remove them.
 * setupContent builds a button bar with a scrolling vertical list below it, and onResume refills
 * that list from WidgetData.loadPanelWidgets, tagging each tile with its WidgetData. The add
 * button opens the system widget picker as request 1; onActivityResult then either starts the
 * widget's configure activity as request 2 or passes the id to
 * WidgetHostActivity.launchWithWidget. The listener classes share state with this activity through
 * the package-private fields widgetContainer, removeButton, panelId and ignoreNextClick.
 */
package app.timer.ui;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import app.complication.model.WidgetData;

import java.util.List;

public class WidgetsLauncher
extends BaseActivity
{
    /**
     * Panel whose widgets are listed. It is -1 when the launching intent lacks the extra, and it
     * is passed unchanged to WidgetData and WidgetHostActivity.
     */
    int panelId;

    /**
     * Starts the activity with the panel id under the same extra key that setupContent reads back,
     * so both strings must stay identical.
     */
    public static void launch(int panelId, Context context)
    {
        Intent intent = new Intent(context, WidgetsLauncher.class);
        intent.putExtra("panelIdExtraName", panelId);
        context.startActivity(intent);
    }

    @Override
    protected final void setupContent()
    {
        Intent intent = getIntent();
        panelId = intent.getIntExtra("panelIdExtraName", -1);

        // updateMargins does nothing unless the dark theme is active, so with any other theme the
        // tiles keep their default margins.
        marginsEnabled = isDarkTheme();
        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout buttonsContainer = new LinearLayout(this);
        // The scroll view is placed BELOW this bar by id, so without setId that rule would have no
        // anchor.
        buttonsContainer.setId(0x0001);
        buttonsContainer.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams buttonsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonsParams.setMargins(0, 5, 0, 5);
        buttonsContainer.setLayoutParams(buttonsParams);

        Button addButton = new Button(this);
        addButton.setBackgroundResource(R.drawable.add_button_background);
        addButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        removeButton = new Button(this);
        removeButton.setBackgroundResource(R.drawable.remove_button_background);
        removeButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams removeParams = (LinearLayout.LayoutParams) removeButton.getLayoutParams();
        removeParams.leftMargin = 15;
        // The remove button stays hidden until a long-press selects a tile.
        // WidgetItemLongClickListener and RemoveWidgetClickListener switch it on and off.
        removeButton.setVisibility(View.GONE);
        buttonsContainer.addView(addButton);
        buttonsContainer.addView(removeButton);
        mainLayout.addView(buttonsContainer);

        ActionListActivity3.addOverlayText(mainLayout, 0x0001, 0, 7, this);
        ActionListActivity3.addOverlayText(mainLayout, 0x0002, 7, 0, this);

        ScrollView scrollContainer = new ScrollView(this);
        RelativeLayout.LayoutParams scrollParams;
        scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollParams.addRule(RelativeLayout.BELOW, buttonsContainer.getId());
        scrollContainer.setLayoutParams(scrollParams);
        mainLayout.addView(scrollContainer);

        // Holds one tile per saved widget whose provider is found. It is filled in onResume, not
        // here.
        widgetContainer = new LinearLayout(this);
        widgetContainer.setOrientation(LinearLayout.VERTICAL);
        widgetContainer.setGravity(Gravity.CENTER);
        scrollContainer.addView(widgetContainer);

        setContentView(mainLayout);

        // Each listener gets this activity so it can reach widgetContainer, removeButton and
        // panelId directly.
        View.OnClickListener clickListener = new AddWidgetClickListener(this);
        addButton.setOnClickListener(clickListener);
        removeButton.setOnClickListener(new RemoveWidgetClickListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The list is rebuilt on every resume so that widgets added through WidgetHostActivity
        // appear. Clearing it first stops tiles from being added twice.
        widgetContainer.removeAllViews();
        List<WidgetData> panelWidgets = WidgetData.loadPanelWidgets(panelId);

        // Find widget providers and icons.
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getBaseContext());
        PackageManager packageManager = getPackageManager();
        for (int i = 0; i < panelWidgets.size(); i++) {
            WidgetData widgetEntry = panelWidgets.get(i);
            AppWidgetProviderInfo appWidgetInfo = WidgetHostActivity.findProvider(
                    widgetEntry.packageName, widgetEntry.className, widgetManager);
            // An entry whose provider cannot be found is logged and skipped but stays in storage.
            // Tile positions can therefore differ from positions in the saved list, which is why
            // removal matches by component name.
            if (appWidgetInfo == null) {
                Log.i("TimeStarterLog", "No widget for id=" + widgetEntry.getComponentName());
                continue;
            }
            String label;
            // Before Lollipop the label field is read directly and the icon is loaded from the
            // provider package's Resources. From Lollipop on, loadLabel and loadIcon do both, with
            // the icon loaded at density 160.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                label = appWidgetInfo.label;
            } else {
                label = appWidgetInfo.loadLabel(packageManager);
            }
            Drawable icon = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Resources resources = packageManager
                            .getResourcesForApplication(appWidgetInfo.provider.getPackageName());
                    icon = resources.getDrawable(appWidgetInfo.icon);
                } catch (Exception ignored) {}
            } else {
                icon = appWidgetInfo.loadIcon(this, 160);
            }

            HorizontalScrollView layout = createIconItemLongClick(0, 0, icon, label, 0, null, 0, 0, this,
                    new WidgetItemClickListener(this, widgetEntry),
                    new WidgetItemLongClickListener(this));
            // The tag carries the WidgetData whose selected flag the long-click and remove
            // listeners read and flip.
            layout.setTag(widgetEntry);
            widgetContainer.addView(layout);
        }

        // Margins depend on which tile is first and which is last, so they are set only after
        // every tile is added.
        updateMargins();
    }

    /**
     * Sets the first tile's top margin and the last tile's bottom margin to one sixth of half the
     * display height, and all other margins to zero. For example, a display 1200 px tall gives
     * height 600 and margins of 100. A single tile gets both margins. This runs again after a
     * removal because a different tile may now be last.
     */
    final void updateMargins()
    {
        if (!marginsEnabled) {
            return;
        }
        Rect r = new Rect();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRectSize(r);
        // Half of the display height.
        int height = (r.bottom - r.top) / 2;

        for (int i = 0; i < widgetContainer.getChildCount(); i++) {
            View tile = widgetContainer.getChildAt(i);
            if (i == 0) {
                ((ViewGroup.MarginLayoutParams) tile.getLayoutParams()).
                        topMargin = height/6;
                if (i == widgetContainer.getChildCount() - 1) {
                    ((ViewGroup.MarginLayoutParams) tile.getLayoutParams()).
                            bottomMargin = height/6;
                } else {
                    ((ViewGroup.MarginLayoutParams) tile.getLayoutParams()).
                            bottomMargin = 0;
                }
            } else if (i == widgetContainer.getChildCount() - 1) {
                ((ViewGroup.MarginLayoutParams) tile.getLayoutParams()).
                        topMargin = 0;
                ((ViewGroup.MarginLayoutParams) tile.getLayoutParams()).
                        bottomMargin = height/6;
            } else {
                ((ViewGroup.MarginLayoutParams) tile.getLayoutParams()).
                        topMargin = 0;
                ((ViewGroup.MarginLayoutParams) tile.getLayoutParams()).
                        bottomMargin = 0;
            }
        }
    }

    private boolean isExpanded(int position)
    {
        View layout = widgetContainer.getChildAt(position);
        WidgetData widgetEntry = (WidgetData) layout.getTag();
        return widgetEntry.selected;
    }

    /**
     * Handles request 1, the result of the picker started by AddWidgetClickListener, and request
     * 2, the result of the configure activity started below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (data == null) {
            // Nothing came back (a cancel, or a picker that answers OK without data): release the
            // id that AddWidgetClickListener allocated.
            if (pendingWidgetId != 0) {
                WidgetHostActivity.getHost(this).deleteAppWidgetId(pendingWidgetId);
            }
        } else {
            AppWidgetHost host = WidgetHostActivity.getHost(this);
            if (requestCode == 1) {
                int appWidgetId = 0;
                // If the id extra is missing, appWidgetId stays 0 and the user is told no widget
                // was chosen.
                if (data.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    Bundle bundle = data.getExtras();
                    appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                }
                if (appWidgetId == 0) {
                    Toast.makeText(this,
                            R.string.error_choose_widget, Toast.LENGTH_SHORT).show();
                    return;
                } else if (resultCode != RESULT_OK) {
                    host.deleteAppWidgetId(appWidgetId);
                    return;
                }

                // Get the information for this widget.
                AppWidgetManager manager = AppWidgetManager.getInstance(getBaseContext());
                AppWidgetProviderInfo appWidgetInfo = manager.getAppWidgetInfo(appWidgetId);
                if (appWidgetInfo == null) {
                    host.deleteAppWidgetId(appWidgetId);
                    return;
                }
                // Check for configuration.
                if (appWidgetInfo.configure != null) {
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                    intent.setComponent(appWidgetInfo.configure);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    try {
                        startActivityForResult(intent, 2);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this,
                                R.string.error_configure_widget, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    WidgetHostActivity.launchWithWidget(appWidgetId, appWidgetInfo.provider.getPackageName(),
                            appWidgetInfo.provider.getClassName(), panelId, this);
                }
            } else if (requestCode == 2) {
                Bundle bundle = data.getExtras();
                // INVALID_APPWIDGET_ID is the fallback if the extra is missing. A cancelled
                // configuration deletes the allocated id.
                int appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
                if (resultCode != RESULT_OK) {
                    host.deleteAppWidgetId(appWidgetId);
                    return;
                }

                // Get the information for this widget.
                AppWidgetManager manager = AppWidgetManager.getInstance(getBaseContext());
                AppWidgetProviderInfo appWidgetInfo = manager.getAppWidgetInfo(appWidgetId);
                // If the widget info cannot be found, nothing is launched.
                if (appWidgetInfo == null) {
                    return;
                }
                WidgetHostActivity.launchWithWidget(appWidgetId, appWidgetInfo.provider.getPackageName(),
                        appWidgetInfo.provider.getClassName(), panelId, this);
            }
        }
    }

    // --- Member Data ---

    boolean ignoreNextClick;
    /**
     * Widget id allocated by AddWidgetClickListener for the running pick, 0 before the first.
     */
    int pendingWidgetId;
    /**
     * Copied from isDarkTheme in setupContent and read only by updateMargins.
     */
    private boolean marginsEnabled;
    LinearLayout widgetContainer;
    Button removeButton;
}
