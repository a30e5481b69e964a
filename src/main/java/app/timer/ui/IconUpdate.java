package app.timer.ui;

import android.widget.ImageView;

import app.complication.model.Action;

/** A switch cell's icon, set again from the switch's state on each resume. */
final class IconUpdate {
	final Action action;
	final ImageView view;

	IconUpdate(Action action, ImageView view) {
		this.action = action;
		this.view = view;
	}
}
