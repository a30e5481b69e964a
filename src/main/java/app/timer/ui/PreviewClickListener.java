/*
 * Opens a preview for the type selected in the spinner, which may differ from the saved type.
 */
package app.timer.ui;

import android.view.View;

final class PreviewClickListener implements View.OnClickListener {

	PanelEditActivity panel;
	
	PreviewClickListener(PanelEditActivity panel) {this.panel=panel;}
	
	public final void onClick(View v)  {
		switch (panel.panelTypes[panel.typeSpinner.getSelectedItemPosition()]) {
			case Standard:
				// Standard and List open the action list on the panel's actions, differing only in
				// the first flag; the edited list returns under REQUEST_EDIT_ACTIONS.
				ActionListActivity.start(panel.panel.actions, false, true, PanelEditActivity.REQUEST_EDIT_ACTIONS, panel);
				break;
			case List:
				ActionListActivity.start(panel.panel.actions, true, true, PanelEditActivity.REQUEST_EDIT_ACTIONS, panel);
				break;
			case Square:
			case Round:
				// Square and Round first copy the unsaved type, lock, size, offset and shape
				// choices into the panel so the icon editor sees them; a group with nothing
				// checked keeps its stored value.
				panel.panel.panelType=panel.panelTypes[panel.typeSpinner.getSelectedItemPosition()];
				panel.panel.locked=panel.lockCheck.isChecked();
				for (int i=0;i<panel.sizeButtons.length;i++) {
					if (panel.sizeButtons[i].isChecked()) {panel.panel.size=panel.sizeValues[i];break;}
				}
				for (int i=0;i<panel.offsetButtons.length;i++) {
					if (panel.offsetButtons[i].isChecked()) {panel.panel.offset=panel.offsetValues[i];break;}
				}
				for (int i=0;i<panel.shapeButtons.length;i++) {
					if (panel.shapeButtons[i].isChecked()) {panel.panel.sizeType=panel.shapeStyles[i];break;}
				}
				IconEditActivity.startEditMode(panel.panel, PanelEditActivity.REQUEST_EDIT_ICON_WITH_CHANGES, panel);
				break;
		}
	}
}
