/*
 * Shows the saved panels as a scrollable list of icon items, either for browsing and editing or,
 * when started for a result, for picking one. setupContent builds the layout once and reads
 * forResult from the intent. onResume rebuilds the list from the stored panel data each time the
 * screen returns. Item taps go to PanelItemClickListener, which reads forResult to either return
 * the panel id or open the editor. The add button and the overlay text open the editor for a new
 * panel.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import app.timestarter.TimeStarterApp;
import app.complication.model.PanelConfig;

import java.util.List;

public class ActionPanelsLauncher extends BaseActivity {
    private LinearLayout container;
    /**
     * Set in setupContent from the intent and read by PanelItemClickListener on each tap.
     */
    boolean forResult;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActionPanelsLauncher.class));
    }

    public static void launchForResult(int requestCode, Activity calling) {
        calling.startActivityForResult(new Intent(calling, ActionPanelsLauncher.class).putExtra("forResultExtraName", true),
                5);
    }

    /**
     * Returns -1 when the result intent carries no panel id.
     */
    public static int getPanelId(Intent data) {
        return data.getIntExtra("panelIdExtraName", -1);
    }

    @Override
    protected final void setupContent() {
        // Defaults to false, so start opens browse mode with the add button.
        forResult = getIntent().getBooleanExtra("forResultExtraName", false);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        TextView overlay = null;
        Button addButton = null;
        // The add button and overlay exist only in browse mode; in pick mode both stay null.
        if (!forResult) {
            addButton = new Button(this);
            addButton.setBackgroundResource(R.drawable.add_button_background);
            // Id 1 is the anchor the scroll view is placed below.
            addButton.setId(1);
            RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            addParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addParams.setMargins(0, 5, 0, 5);
            addButton.setLayoutParams(addParams);
            relativeLayout.addView(addButton);
            overlay = ActionListActivity3.addOverlayText(relativeLayout, 1, 0, 7, this);
        }
        ScrollView scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        svParams.addRule(RelativeLayout.BELOW, 1);
        svParams.addRule(RelativeLayout.ABOVE, 2);
        scrollView.setLayoutParams(svParams);
        relativeLayout.addView(scrollView);
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(17);
        scrollView.addView(container);
        setContentView(relativeLayout);
        // overlay and addButton are non-null here because they were created under the same
        // condition.
        if (!forResult) {
            PanelOpenListener listener = new PanelOpenListener(this);
            overlay.setClickable(true);
            overlay.setOnClickListener(listener);
            addButton.setOnClickListener(listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that changes to the stored panel data show up when the
        // screen returns.
        List<PanelConfig> panels = PanelConfig.deserialize(TimeStarterApp.instance.settings.getPanels(), false);
        // Clears the previous items first; otherwise each resume would append a second copy of the
        // list.
        container.removeAllViews();
        View[] panelViews = new View[panels.size()];
        int index = 0;
        for (PanelConfig panel : panels) {
            BitmapDrawable icon = null;
            int fallbackDrawable = 0;
            // Icon choice: a file path is decoded into a bitmap, otherwise the panel's own
            // drawable id is used, otherwise a fixed default drawable.
            if (panel.pathName != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(panel.pathName);
                icon = new BitmapDrawable(getResources(), bitmap);
            } else if (panel.pathId != 0) {
                fallbackDrawable = panel.pathId;
            } else {
                fallbackDrawable = R.drawable.panel_default_icon;
            }
            panelViews[index] = createIconItem(fallbackDrawable, 0, icon, panel.name, 0, null, 0, 0, this, new PanelItemClickListener(this, panel));
            container.addView(panelViews[index++]);
        }
        // Needs the full array, so it runs only after every item has been added.
        applyEdgeMargins(panelViews, true, this);
    }
}
