/*
 * Opens the color picker for the panel's main color; onActivityResult stores the picked color and
 * picture path under REQUEST_EDIT_ICON.
 */
package app.timer.ui;

import android.view.View;

final class ColorPickClickListener implements View.OnClickListener {

	PanelEditActivity panel;

	ColorPickClickListener(PanelEditActivity panel) {this.panel=panel;}

	public final void onClick(View v) {
		ColorPickerActivity.launch(PanelEditActivity.REQUEST_EDIT_ICON, false, false, panel);
	}
}
