/*
 * A tap on a zone row bounces it and records its drawable. The center zone opens the gesture list;
 * any other zone is either returned as the result or, when not started for a result, runs
 * DelayedAction 100 ms later.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

final class ZoneClickListener implements View.OnClickListener {
	private final LinearLayout layout;
	private final int drawableId;
	
	private PickerActivity activity;
	
	ZoneClickListener(PickerActivity activity, LinearLayout linearLayout, int i) {
		this.activity = activity;
		layout = linearLayout;
		drawableId = i;
	}
	

	@Override
	public final void onClick(View view) {
		BaseActivity.bounceView(layout);
		// Set before branching, so every path below sees the tapped zone in pendingDrawableId.
		PickerActivity.pendingDrawableId = drawableId;
		if (activity.startedForResult) {
			if (drawableId == R.drawable.zone_center) {
				GestureListActivity.startForResult(1, activity);
			} else {
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("drawableIdExtraName", drawableId));
				activity.finish();
			}
		} else {
			if (drawableId == R.drawable.zone_center) {
				GestureListActivity.start(activity);
			} else {
				layout.postDelayed(new DelayedAction(activity), 100);				
			}
		}
	}
}
