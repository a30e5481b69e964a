package app.timer.ui;

import android.view.View;

import app.timestarter.main.ResumeAware;

/**
 * A long press on a panel's background is its gesture detector's (a blank gesture): the view takes
 * it, so that no click follows.
 */
final class PanelLongClick implements View.OnLongClickListener {
	PanelLongClick(ResumeAware host) {
	}

	@Override
	public boolean onLongClick(View view) {
		return true;
	}
}
