/*
 * Click handler for the Done button in the layout; it finishes the form activity only when
 * canFinish allows it.
 */
package app.timer.ui;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
	
	private FormActivity activity;
	
	FinishOnClickListener(FormActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
        if (activity.canFinish()) {
    		activity.finish();
    	}
	}
}
