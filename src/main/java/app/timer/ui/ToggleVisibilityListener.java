/*
 * Hides the notification box while the panel is marked hidden and shows it again when unmarked,
 * matching the initial state set in layoutContent.
 */
package app.timer.ui;

import android.view.View;
import android.widget.CompoundButton;

final class ToggleVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	
	private PanelEditActivity panel;
	
	ToggleVisibilityListener(PanelEditActivity panel) {this.panel=panel;}
	
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			panel.notifyCheck.setVisibility(View.GONE);
		} else {
			panel.notifyCheck.setVisibility(View.VISIBLE);
		}
	}
}
