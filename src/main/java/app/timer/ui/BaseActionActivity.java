/*
 * Builds a vertical, scrolling list for subclasses. setupContent asks createItems to add its rows
 * to contentLayout and keeps them in views; refreshItems later swaps them for a fresh set when
 * shouldRefresh returns true on resume. Views registered with addDeferredView during createItems
 * are placed around the scroll view instead of inside it. setupContent also publishes a
 * LocationState on the app bus and, from API 20 on, forwards window insets through ContentInsetsListener.
 */
package app.timer.ui;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.timestarter.TimeStarterApp;
import app.sensor.state.LocationState;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActionActivity extends BaseActivity {

  /**
   * These lists run in parallel: entry i of deferredFlags belongs to entry i of deferredViews, and
   * both are cleared once the views are placed.
   */
  private List deferredViews = new ArrayList<>();
  private List deferredFlags = new ArrayList<>();
  protected ScrollView scrollView;
  protected LinearLayout contentLayout;
  protected View[] views;

  @Override
  protected final void setupContent() {
    scrollView = new ScrollView(this);
    LinearLayout linearLayout = new LinearLayout(this);
    contentLayout = new LinearLayout(this);

    scrollView.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT));

    linearLayout.setOrientation(LinearLayout.VERTICAL);
    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT));

    contentLayout.setOrientation(LinearLayout.VERTICAL);
    contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT));
    contentLayout.setGravity(Gravity.CENTER);

    List items = createItems(contentLayout);
    // The rows are kept so refreshItems can remove exactly these later, which means refreshItems
    // needs setupContent to have run first.
    views = (View[])(items.toArray(new View[items.size()]));
    applyEdgeMargins(views, false, this);

    TimeStarterApp.appState.sensorGroup.location.setFrom(new LocationState());

    // setOnApplyWindowInsetsListener exists only from API level 20.
    if (Build.VERSION.SDK_INT>=20) {
      contentLayout.setOnApplyWindowInsetsListener(new ContentInsetsListener());
    }
    scrollView.setFillViewport(true);

    // In the dark theme the content gets 10-pixel side margins inside an extra wrapper layout; in
    // the light theme it goes straight into the scroll view.
    if (isDarkTheme()) {
      LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
      contentParams.setMargins(10, 0, 10, 0);
      linearLayout.addView(contentLayout);
      scrollView.addView(linearLayout);
    }
    else {
      scrollView.addView(contentLayout);
    }

    // This is checked after createItems, so only views added during or before createItems are
    // placed.
    if (deferredViews.size()==0) {
      setContentView(scrollView);
    }
    else {
      LinearLayout linearLayout2 = new LinearLayout(this);
      linearLayout2.setOrientation(LinearLayout.VERTICAL);
      linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.MATCH_PARENT));
      linearLayout2.setGravity(Gravity.CENTER);

      // Views flagged true go above the scroll view, the others below it.
      for(int i=0; i<deferredViews.size(); i++) {
        if ((boolean)deferredFlags.get(i)==true) {
          linearLayout2.addView((View)deferredViews.get(i));
        }
      }

      linearLayout2.addView(scrollView);

      for(int i=0; i<deferredViews.size(); i++) {
        if ((boolean)deferredFlags.get(i)==false) {
          linearLayout2.addView((View)deferredViews.get(i));
        }
      }
      deferredFlags.clear();
      deferredViews.clear();
      setContentView(linearLayout2);
    }
  }

  protected abstract List createItems(LinearLayout layout);

  protected final void addDeferredView(View view, boolean onTop) {
    deferredViews.add(view);
    deferredFlags.add(onTop);
  }

  protected boolean shouldRefresh() {
    return false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (shouldRefresh()) refreshItems();
  }

  protected final void refreshItems() {
    // Only the views from the last build are removed; any other children of contentLayout stay
    // where they are.
    for(View v : views) {
      contentLayout.removeView(v);
    }
    List items = createItems(contentLayout);
    views = (View[])(items.toArray(new View[items.size()]));
    applyEdgeMargins(views, false, this);
  }
}
