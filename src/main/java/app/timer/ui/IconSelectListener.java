/*
 * Applies a built-in icon choice: maps the chosen position through the activity's iconResIds,
 * marks the image as not custom and shows the icon on the icon button.
 */
package app.timer.ui;

final class IconSelectListener implements SelectionListener {

	private PanelEditActivity panel;
	
	IconSelectListener(PanelEditActivity panel) {this.panel=panel;}
	
	public final void onSelected(int position) {
		panel.panel.pathId=panel.iconResIds[position];
		panel.hasCustomImage=false;
		panel.iconButton.setImageDrawable(
			FormActivity.getDrawableCompat(panel.getResources(), panel.panel.pathId));
	}
}
