/*
 * Opens the color picker for the panel's second color; onActivityResult stores the result under
 * REQUEST_EDIT_SECOND_COLOR.
 */
package app.timer.ui;

import android.view.View;

final class SecondColorClickListener implements View.OnClickListener {

	PanelEditActivity panel;

	SecondColorClickListener(PanelEditActivity panel) {this.panel=panel;}

	public final void onClick(View v) {
		ColorPickerActivity.launch(PanelEditActivity.REQUEST_EDIT_SECOND_COLOR, true, true, panel);
	}
}
