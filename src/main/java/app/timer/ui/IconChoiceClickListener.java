/*
 * Handles a tap on icon choice i. It bounces the view with id i + 1 in the container rather than
 * the tapped view, reports i to the shared static callback when one is set, and finishes the
 * activity either way.
 */
package app.timer.ui;

import android.view.View;
import android.widget.LinearLayout;

final class IconChoiceClickListener implements View.OnClickListener {
    private IconChoiceActivity activity;
    private final LinearLayout layoutContainer;
    private final int i;

    IconChoiceClickListener(IconChoiceActivity activity, LinearLayout layoutContainer, int i) {
        this.activity = activity;
        this.layoutContainer = layoutContainer;
        this.i = i;
    }

    @Override
    public final void onClick(View view) {
        view = layoutContainer.findViewById(i + 1);
        IconChoiceActivity.bounceView(view);
        if (IconChoiceActivity.callback != null) {
            IconChoiceActivity.callback.onSelected(i);
        }
        activity.finish();
    }
}
