/*
 * Click handler for a panel row. It fetches the row's action from the panel's current action list,
 * finds the view that represents the row, and passes that view and its tagged image to
 * PanelActivity.performAction.
 */
package app.timer.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import app.complication.model.Action;

final class PanelClickListener implements View.OnClickListener {
	private PanelActivity2 panelActivity;
	private final int itemIndex;

	PanelClickListener(PanelActivity2 owner, int index) {
		panelActivity = owner;
		itemIndex = index;
	}

	@Override
	public final void onClick(View clickedView) {
		View actionView = clickedView;
		PanelActivity2 parent = panelActivity;
		Action action = (Action) panelActivity.panelData.actions.get(itemIndex);

		// Climb up to the item's scroll container unless the image itself was clicked
		if (!(actionView instanceof ImageView)) {
			while (!(actionView instanceof HorizontalScrollView)) {
				actionView = (View) actionView.getParent();
			}
		}
		PanelActivity.performAction(action, actionView,
								 (ImageView) actionView.findViewWithTag("ImageView"),
								 parent.panelData, parent);
	}
}
